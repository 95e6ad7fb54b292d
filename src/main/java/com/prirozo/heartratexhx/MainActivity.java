/*
 * Runs a camera-based pulse measurement screen. Pressing start turns on the back camera's torch
 * and preview, and HeartRateCalculator reduces each preview frame to one signal value; each dip
 * below a four-frame rolling average counts as a beat. Every two seconds or more, the beat count
 * becomes a BPM reading, smoothed over three readings, shown live with its max and min, and
 * collected in rates. A Timer posts to a Handler every 20 ms to scroll a 300-point line chart that
 * plays a pulse shape after each beat, while a second Handler steps a circular progress bar for
 * about 15 seconds. At the end the camera is released and, given at least five readings, their
 * mean is shown in a dialog whose save button appends it to a SharedPreferences history and opens
 * the history tab.
 */
package com.prirozo.heartratexhx;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.liubowang.heartrate.R;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItem;
import com.prirozo.heartratexhx.widget.CircularProgressBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Most measurement state is static because the static camera and surface callbacks below read and
 * write it directly.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Direction of the latest frame signal relative to the rolling average; a switch from GREEN to
     * RED counts as one beat.
     */
    public enum Trend {
        GREEN,
        RED
    }

    /**
     * Set to 0 by the preview callback when a beat is detected; refreshChart sets it back to 1 and
     * restarts the pulse shape, so each beat is drawn once no matter how many ticks pass.
     */
    private static double chartReady = 1;
    private static BottomNavigationBar navigationBar;
    private static ImageButton startButton;
    private static ImageButton tipButton;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    /**
     * Position in raCurve for the pulse being drawn; at 20 or more the curve is finished and the
     * chart draws the flat baseline of 10.
     */
    private static int animIndex;
    /**
     * Latest value from HeartRateCalculator, also read by refreshChart to tell whether a beat came
     * from a bright enough frame.
     */
    private static int currentSignal;

    /**
     * Guards the preview callback so a frame arriving while another is still being analysed is
     * dropped instead of queued.
     */
    private static final AtomicBoolean processing = new AtomicBoolean(false);

    private static SurfaceView previewView = null;
    private static SurfaceHolder previewHolder = null;
    private static Camera camera = null;
    private static TextView heartRateText = null;
    private static PowerManager.WakeLock wakeLock = null;

    private static int sampleIndex = 0;
    /**
     * Ring buffer of the last four signal values; zero entries are unfilled slots and are left out
     * of the rolling average.
     */
    private static final int[] sampleBuffer = new int[4];
    private static TextView maxText = null;
    private static TextView minText = null;
    private static int maxRate = 0;
    private static int minRate = 0;
    private static int averageRate = 0;

    /*存储每一次的测量信息*/
    static ArrayList<Integer> rates = new ArrayList<>();
    /**
     * Dates and BPM strings of saved measurements, kept index-aligned and mirrored to
     * SharedPreferences by saveHistory and loadHistory.
     */
    static ArrayList<String> dateList = new ArrayList<>();
    static ArrayList<String> rateList = new ArrayList<>();
    private ViewGroup bannerContainer;

    private static Trend trend = Trend.GREEN;

    private static int beatIndex = 0;
    /**
     * Ring buffer of the last three accepted BPM readings, averaged to smooth the displayed rate.
     */
    private static final int[] beatBuffer = new int[3];

    /**
     * Beats counted since lastTime; together they give a rate once at least two seconds have
     * passed.
     */
    private static double peakCount = 0;
    private static long lastTime = 0;

    //画面渲染
    private Handler refreshHandler;
    private TimerTask sampleTask;
    /**
     * Created here for the first run; progressHandler cancels it and sets it to null when a
     * measurement ends, which is how the start button knows to build a new one.
     */
    private Timer timer = new Timer();

    private String seriesName = "pulse";
    /**
     * Number of chart points before the newest was added, used as that point's x value.
     */
    private int pointCount = -1;
    private GraphicalView chartView;


    private Activity activity = this;

    private XYMultipleSeriesDataset mChartModel;
    private XYSeries mChartData;

    private XYMultipleSeriesRenderer mChartStyle;
    private Context appContext;

    ScaleAnimation mAnim;

    /**
     * Scratch copies of the chart points so the series can be cleared and rebuilt on each tick;
     * 300 matches the x-axis width.
     */
    int[] xValues = new int[300];
    int[] yValues = new int[300];

    /**
     * Indices 0 to 19 are the heights of one drawn pulse; index 20 is never drawn and instead
     * counts beats seen on too-dim frames, to throttle the warning toast.
     */
    int[] raCurve = new int[]{9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 10, 11, 10, 10};
    ResultDialog resultDlg;
    /**
     * Progress bar step from 0 to 100; steps are 150 ms apart, so a full run lasts about 15
     * seconds.
     */
    private int progress = 0;
    /**
     * Y value of the next chart point.
     */
    double step;
    private CircularProgressBar circularProgressBar;

    private HistoryFragment historyFragment;
    private InfoFragment infoFragment;

    FragmentManager fm = getFragmentManager();

    /*显示测量结果*/

    private void showResultDialog() {
        // Builds the result dialog from averageRate, maxRate and minRate, which progressHandler
        // must set before calling this.
        View layout = LayoutInflater.from(this).inflate(R.layout.heartrate, null);
        TextView pulse = layout.findViewById(R.id.heartRate_text);
        TextView highText = layout.findViewById(R.id.gao_xml);
        TextView lowText = layout.findViewById(R.id.di_xml);
        ImageButton closeBtn = layout.findViewById(R.id.back);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultDlg != null) {
                    resultDlg.cancel();
                }
            }
        });
        ImageButton saveBtn = layout.findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd(HH:mm)");
                Date date = new Date();
                String dateStr = formater.format(date);
                Log.e("dateArr", String.valueOf(dateList.size()));
                Log.e("heartRateArr", String.valueOf(rateList.size()));
                // Reloads stored history before appending, so the new entry is added to what is
                // stored rather than to a possibly stale in-memory list; the whole list is then
                // written back.
                loadHistory();
                dateList.add(dateStr);
                rateList.add(String.valueOf(averageRate));
                Log.e("Rate", String.valueOf(averageRate));
                saveHistory();
                resultDlg.cancel();
                // Switches to the history tab and shows HistoryFragment, or adds it on first use,
                // as the navigation listener does for position 1.
                navigationBar.setItemSelected(1,true);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if(historyFragment == null) {
                    historyFragment = new HistoryFragment();
                    transaction.add(R.id.content,historyFragment).commit();
                }
                else {
                    transaction.show(historyFragment).commit();
                }

            }
        });

        resultDlg = new ResultDialog(this, R.style.dialog);
        resultDlg.setCanceledOnTouchOutside(false);
        resultDlg.setContentView(layout);

        //初始化，设置宽，屏幕的高,以及dialogview的大小
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Only in portrait is the dialog sized to 90% of the screen width and 70% of its
            // height; otherwise the window keeps its style's size.
            WindowManager.LayoutParams p = resultDlg.getWindow().getAttributes();
            p.width = (int)(ScreenUtil.getScreenWidth(this) * 0.9);
            p.height = (int)(ScreenUtil.getScreenHeight(this) * 0.7);

            resultDlg.getWindow().setAttributes(p);
        }

        pulse.setText(String.valueOf(averageRate));

        highText.setText(String.valueOf(maxRate));

        lowText.setText(String.valueOf(minRate));

        resultDlg.show();


    }

    /**
     * Builds the start-button heartbeat effect: a 15% scale-up around the centre over 200 ms,
     * reversing endlessly until progressHandler cancels it.
     */
    private void createPulseAnimation() {

        mAnim = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        mAnim.setDuration(200);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.REVERSE);

    }

    /*初始化图表信息*/
    private void initChart() {
        // Sets up a single-series line chart fixed to x from 0 to 300 and y from 4 to 16, so the
        // baseline of 10 and raCurve heights 6 to 14 fit inside.
        appContext = getApplicationContext();

        LinearLayout layout = findViewById(R.id.id_linearLayout_graph);

        mChartData = new XYSeries(seriesName);

        mChartModel = new XYMultipleSeriesDataset();
        mChartModel.addSeries(mChartData);

        int color = Color.parseColor("#2e303f");
        mChartStyle = createChartStyle(color, PointStyle.CIRCLE, true);

        mChartStyle.a(false, false);

        configureChart(mChartStyle, "X", "Y", 0, 300, 4, 16, Color.WHITE,
                Color.WHITE);

        mChartStyle.r(0);
        mChartStyle.setMargins(new int[]{0, 0, 0, 0});
        mChartStyle.a(0.0f);
        mChartStyle.c(0.0f);
        mChartStyle.a(false);
        mChartStyle.e(false);

        chartView = ChartFactory.getLineChartView(appContext, mChartModel, mChartStyle);

        layout.addView(chartView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Starts the 20 ms chart refresh and hooks up the preview surface; heartRateText is looked
        // up afterwards, which still precedes any frame because preview only starts from the start
        // button.
        startSampling();
        heartRateText = findViewById(R.id.id_tv_heart_rate);

    }

    /*刷新图表*/
    private void refreshChart() {

        // Called on the main thread about every 20 ms; with no pending beat the next point is the
        // baseline 10, unless a pulse shape is still playing.
        if (chartReady == 1) {

            step = 10;

        } else {
            // A beat is pending. On a dim frame (signal under 200) nothing is drawn and
            // raCurve[20] counts such beats: from its initial 10, the first dim beat shows the
            // toast and leaves the counter at 1, and after that the toast appears on every second
            // dim beat.
            chartReady = 1;
            if (currentSignal < 200) {
                if (raCurve[20] > 1) {
                    Toast.makeText(this, getString(R.string.far), Toast.LENGTH_SHORT).show();
                    raCurve[20] = 0;
                }
                raCurve[20]++;

                return;
            } else {
                // A bright beat restarts the pulse shape from index 0 and resets the counter to
                // 10, so the next dim beat warns at once.
                raCurve[20] = 10;
                animIndex = 0;
            }
        }


        // Plays raCurve[0..19] one value per tick, about 400 ms per beat at the 20 ms period.
        if (animIndex < 20) {
            step = raCurve[animIndex];

            animIndex++;
        }
        // The series is detached, emptied and rebuilt with the new point at x = old count, so the
        // curve grows rightward; once it holds more than 300 points, every copied x shifts left by
        // 1 and only 300 are copied, keeping it scrolling across the fixed 0 to 300 axis.
        mChartModel.removeSeries(mChartData);

        int size = mChartData.getItemCount();
        int xShift = 0;
        if (size > 300) {
            xShift = 1;
            size = 300;
        }
        pointCount = size;

        for (int i = 0; i < size; i++) {
            xValues[i] = (int) mChartData.getX(i) - xShift;
            yValues[i] = (int) mChartData.getY(i);

        }

        mChartData.clear();
        mChartModel.addSeries(mChartData);
        mChartData.add(pointCount, step);

        for (int k = 0; k < size; k++) {
            mChartData.add(xValues[k], yValues[k]);

        }

        chartView.invalidate();
    }



    /*设置预览大小*/
    private static Camera.Size findBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        // Returns the supported preview size with the smallest area that fits within width by
        // height, or null if none fits; with a height limit of 50, only sizes at most 50 pixels
        // tall qualify.
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int newArea = size.width * size.height;
                    int oldArea = result.width * result.height;

                    if (newArea < oldArea) result = size;
                }
            }
        }

        return result;
    }

    /*应用预览大小*/
    private static void applyPreviewSize(int w, int h) {
        // Does nothing without an open camera; the parameters are written back even when no size
        // fits, which leaves the current preview size in place.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findBestPreviewSize(w, h, parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
    }

    /**
     * Runs for each preview frame from the moment the start button registers it until the camera
     * is released or the callback is cleared.
     */
    private static Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera cam) {
            Log.d("dfd", "--------------");
            if (data == null) {
                Log.v("ds", "1");
                throw new NullPointerException();
            }

            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null) {
                Log.v("ds", "2");
                throw new NullPointerException();
            }

            if (!processing.compareAndSet(false, true)) {
                return;
            }

            int width = size.width;
            int height = size.height;

            // The frame is cloned before analysis; results of exactly 0 or 255 are ignored, though
            // the processing flag is still cleared at the end.
            currentSignal = HeartRateCalculator.calculate(data.clone(), height, width);

            if ((currentSignal != 0) && (currentSignal != 255)) {
                int imgAvg = currentSignal;
                int averageArrayAvg = 0;
                int averageArrayCnt = 0;
                // Rolling average of up to four earlier positive signals; with an empty buffer it
                // is 0, so the first frame reads as GREEN.
                for (int i = 0; i < sampleBuffer.length; i++) {
                    if (sampleBuffer[i] > 0) {
                        averageArrayAvg += sampleBuffer[i];
                        averageArrayCnt++;
                    }
                }

                int rollingAverage = (averageArrayCnt > 0) ? (averageArrayAvg / averageArrayCnt) : 0;
                Trend newTrend = trend;
                // A drop below the average after a GREEN state is one beat: peakCount rises and
                // chartReady asks the chart to draw a pulse. A value equal to the average keeps
                // the current trend.
                if (imgAvg < rollingAverage) {
                    newTrend = Trend.RED;
                    if (newTrend != trend) {
                        peakCount++;
                        chartReady = 0;
                    }

                } else if (imgAvg > rollingAverage) {
                    newTrend = Trend.GREEN;

                }

                // The current value is stored only after the comparison, so it is never averaged
                // against itself.
                if (sampleIndex == sampleBuffer.length) sampleIndex = 0;
                sampleBuffer[sampleIndex] = imgAvg;
                sampleIndex++;

                if (newTrend != trend) {
                    trend = newTrend;
                }

                // lastTime is set in onResume and reset after each window. Example: 3 beats in 2.0
                // s give 3 / 2.0 * 60 = 90 BPM.
                long endTime = System.currentTimeMillis();
                double totalTimeInSecs = (endTime - lastTime) / 1000.0;
                if (totalTimeInSecs >= 2) {
                    // minimum of 30 BPM and maximum of 180 BPM, brightness of 200
                    int beatsPerMinute = (int) (peakCount / totalTimeInSecs * 60.0);
                    // Readings outside 30 to 180 BPM, or windows that end on a frame below 200,
                    // are discarded and start a fresh window without changing the displayed
                    // values.
                    if (((beatsPerMinute < 30 || beatsPerMinute > 180)) || imgAvg < 200) {
                        lastTime = System.currentTimeMillis();
                        peakCount = 0;
                        processing.set(false);
                        return;
                    }

                    // The reading just stored is at least 30, so beatsBufferCnt is at least 1 and
                    // the division never divides by zero. Example: a buffer of 80, 90, 100 gives
                    // 90.
                    if (beatIndex == beatBuffer.length) beatIndex = 0;
                    beatBuffer[beatIndex] = beatsPerMinute;
                    beatIndex++;

                    int beatsBufferAvg = 0;
                    int beatsBufferCnt = 0;
                    for (int i = 0; i < beatBuffer.length; i++) {
                        if (beatBuffer[i] > 0) {
                            beatsBufferAvg += beatBuffer[i];
                            beatsBufferCnt++;
                        }
                    }
                    int newbeats = beatsBufferAvg / beatsBufferCnt;
                    rates.add(newbeats);
                    heartRateText.setText(String.valueOf(newbeats));
                    // maxRate and minRate use 0 to mean unset, so the first reading of a run sets
                    // both.
                    if (maxRate == 0) {
                        maxRate = newbeats;

                    } else {
                        maxRate = newbeats > maxRate ? newbeats : maxRate;

                    }
                    maxText.setText(String.valueOf(maxRate));
                    if (minRate == 0) {
                        minRate = newbeats;

                    } else {
                        minRate = (newbeats < minRate) ? newbeats : minRate;

                    }
                    minText.setText(String.valueOf(minRate));
                    lastTime = System.currentTimeMillis();
                    peakCount = 0;
                }

            }

            processing.set(false);
        }
    };

    /**
     * Last surface size reported by surfaceChanged, reused when the start button reapplies the
     * preview size.
     */
    private static int previewWidth = 0;
    private static int previewHeight = 0;
    private static SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {

        }

        // Records the surface size and fits the preview to it; the start button later applies its
        // own height limit of 50.
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            previewHeight = height;
            previewWidth = width;
            applyPreviewSize(width, height);
            Log.e("sdsd", "change");

        }

        // Releases the camera when the surface goes away; onResume or the start button opens it
        // again.
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.release();
                camera = null;
            }

        }
    };

    /**
     * Builds a renderer holding one series renderer with a fixed line colour and a 3.0 line width,
     * matching the single series added in initChart.
     */
    protected XYMultipleSeriesRenderer createChartStyle(int color,
                                                        PointStyle pointStyle, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.parseColor("#fa6699"));
        r.setLineWidth(3.0f);
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    /*设置图表信息*/
    protected void configureChart(XYMultipleSeriesRenderer r, String xTitle,
                                  String yTitle, double xMin, double xMax, double yMin, double yMax,
                                  int axesColor, int labelsColor) {

        // Applies the axis ranges passed in. Axes and labels are drawn transparent, and the final
        // titles are an empty X title and "mmHg" as the Y title, replacing the titles passed in.
        r.setChartTitle(seriesName);
        r.setXTitle(xTitle);
        r.setYTitle(yTitle);
        r.setXAxisMin(xMin);
        r.setXAxisMax(xMax);
        r.setYAxisMin(yMin);
        r.setYAxisMax(yMax);

        r.setAxesColor(Color.TRANSPARENT);
        r.setLabelsColor(Color.TRANSPARENT);


        r.d(true);
        r.s(Color.parseColor("#2e303f"));
        r.o(20);
        r.q(10);
        r.setXTitle("");
        r.setYTitle("mmHg");

        r.a(Paint.Align.RIGHT);
        r.d(3.f);

        r.e(false);

    }

    @Override
    public void showInterstitialAd() {
        // nextDouble is uniform in [0, 1), so the base interstitial is shown on about 10% of
        // calls, which come from bottom navigation switches.
        Random r = new Random();
        double chance = r.nextDouble();
        Log.e("ad", String.valueOf(chance));
        if (chance >= 0.9) {
            super.showInterstitialAd();
        }
    }

    /**
     * Shared by the tip and rate buttons registered in onCreate; any other view id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_main:
                Intent intent1 = new Intent(MainActivity.this,TipActivity.class);
                startActivity(intent1);
                break;
            case R.id.pinfeng:
                BaseActivity.rateApp(this);
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and the navigation listener are bound first, then the start
        // button's listener is set, and initChart comes last to start the refresh timer and attach
        // the preview surface.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LayoutHelper.applyLayout(findViewById(R.id.container));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        f().b();

        // Locked to portrait, so showResultDialog normally takes its portrait sizing branch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*形成动画*/
        createPulseAnimation();
        circularProgressBar = findViewById(R.id.circular_progress_bar);
        circularProgressBar.setMax(100);
        circularProgressBar.setProgress(0);
        circularProgressBar.setCircleWidth(25f);
        circularProgressBar.setBackgroundColor(Color.alpha(0));
        circularProgressBar.setPrimaryColor(Color.parseColor("#fa6699"));
        tipButton = findViewById(R.id.tip_main);
        ImageButton rateButton = findViewById(R.id.pinfeng);
        tipButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        maxText = findViewById(R.id.zuigao);
        minText = findViewById(R.id.zuidi);

        navigationBar = findViewById(R.id.navigation);
        // Each selection hides both fragments, then shows the chosen one or creates it on first
        // use; the measurement controls are enabled only on tab 0.
        navigationBar.setOnNavigationItemSelectedListener(new BottomNavigationBar.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(BottomNavigationItem item, int position) {
                boolean handled =  true;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (historyFragment != null) {
                    transaction.hide(historyFragment);
                }
                if(infoFragment != null) {
                    transaction.hide(infoFragment);
                }
                switch (position) {
                    case 0:
                        startButton.setEnabled(true);
                        tipButton.setEnabled(true);
                        if (historyFragment != null) {
                            transaction.hide(historyFragment);
                        }
                        if(infoFragment != null) {
                            transaction.hide(infoFragment);
                        }
                        transaction.commit();
                        showInterstitialAd();
                        break;
                    case 1:
                        startButton.setEnabled(false);
                        tipButton.setEnabled(false);

                        if(historyFragment == null) {
                            historyFragment = new HistoryFragment();
                            transaction.add(R.id.content,historyFragment).commit();
                        }
                        else {
                            transaction.show(historyFragment).commit();
                        }
                        showInterstitialAd();
                        break;
                    case 2:
                        startButton.setEnabled(false);
                        tipButton.setEnabled(false);

                        if(infoFragment == null) {
                            infoFragment = new InfoFragment();
                            transaction.add(R.id.content,infoFragment).commit();
                        }
                        else {
                            transaction.show(infoFragment).commit();
                        }
                        showInterstitialAd();
                        break;
                    default:
                        handled = false;
                }
                return  handled;
            }

            @Override
            public void b(BottomNavigationItem item, int position) {

            }
        });

        // Until the permission is granted, Camera.open in onResume or the start button throws a
        // RuntimeException and a toast is shown instead.
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            Log.i("TEST", "Granted");

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);

        }
        //startButton and camera
        startButton = findViewById(R.id.start);


        startButton.setOnClickListener(new View.OnClickListener() {

            // Each press starts one measurement run; the button stays disabled until
            // progressHandler finishes that run.
            public void onClick(View v) {
                startButton.setEnabled(false);
                v.setAnimation(mAnim);
                mAnim.startNow();
                v.startAnimation(mAnim);
                // timer is null only after a previous run has finished, so the first press reuses
                // the timer started by initChart; later presses recreate the timer, reopen the
                // camera if needed and restart sampling.
                if (timer == null) {
                    timer = new Timer();
                    Log.v("guv", "time");
                    if (camera  == null) {
                        try{
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                        }catch (RuntimeException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"请打开相机权限", Toast.LENGTH_LONG).show();
                        }
                    }
                    startSampling();
                    applyPreviewSize(previewWidth, previewHeight);
                }

                // Sends step 0 and sets progress to 1, which starts progressHandler's
                // self-rescheduling loop.
                if (progress < 100) {
                    progressHandler.sendEmptyMessageDelayed(progress++, 150);
                }
                try {
                    // Frames reach previewCallback only after this registration; the torch and the
                    // smallest preview size at most 50 pixels tall are then applied before the
                    // preview starts.
                    if (camera != null) {
                        camera.setPreviewDisplay(previewHolder);
                        camera.setPreviewCallback(previewCallback);

                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    Log.e("Exception in sesplay()", String.valueOf(exception));
                }
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    Camera.Size size = findBestPreviewSize(previewWidth, 50, parameters);
                    if (size != null) {
                        parameters.setPreviewSize(size.width, size.height);

                    }
                    camera.setParameters(parameters);
                    camera.startPreview();
                }

            }
        });

        initChart();
    }

    /**
     * Each message carries the step to display, and the handler reposts itself every 150 ms while
     * progress is between 1 and 100. When progress reaches 100 the run ends: the timer and
     * animation stop, the camera is released, and progress is set back to 0, so no further message
     * is sent.
     */
    private Handler progressHandler = new Handler(){
        public void handleMessage(Message msg) {
            circularProgressBar.setProgress(msg.what);

            if (progress >= 100) {
                /*把所有的状态设置为空*/
                circularProgressBar.setProgress(100);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                //心跳的动画
                mAnim.cancel();

                progress = 0;
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                Log.e("num",String.valueOf(rates.size()));
                // At least five BPM readings, one per accepted window, are needed for a result;
                // averageRate is their integer mean, so 80, 82, 85, 90, 88 give 85.
                if (rates.size() >= 5) {
                    int total = 0;
                    for (Integer temp : rates) {
                        total = temp + total;
                    }
                    averageRate = total / rates.size();
                    /*显示结果的对话框*/
                    showResultDialog();
                } else {
                    Toast.makeText(MainActivity.this,MainActivity.this.getString(R.string.nodata),Toast.LENGTH_SHORT).show();
                }
                // All per-run values and displays are reset whether or not a result was shown, and
                // start is re-enabled.
                circularProgressBar.setProgress(0);
                rates.clear();
                maxRate = 0;
                minRate = 0;
                maxText.setText("000");
                minText.setText("000");
                heartRateText.setText("000");
                startButton.setEnabled(true);

            }

            if (progress <= 100 && progress > 0) {
                progressHandler.sendEmptyMessageDelayed(progress++, 150);
            }
            super.handleMessage(msg);
        };
    };

    /**
     * on destroy
     */
    public void onDestroy() {
        // Stops the chart timer; releasing the camera is left to onPause, onStop and
        // surfaceDestroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * on pause
     */
    public void onPause() {
        // Clears the frame callback before stopping and releasing the camera; nulling the field
        // lets onStop and surfaceDestroyed skip a second release.
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    /**
     * restart
     */
    protected void onRestart() {
        super.onRestart();


    }

    /**
     * restore instance
     *
     * @param savedInstanceState
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After a restore the activity returns to tab 0: the measurement controls are enabled and
        // both fragments are hidden.
        super.onRestoreInstanceState(savedInstanceState);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        navigationBar.setItemSelected(0,true);

        startButton.setEnabled(true);
        tipButton.setEnabled(true);

        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
        if(infoFragment != null) {
            transaction.hide(infoFragment);
        }

        transaction.commit();

    }

    /**
     * on resume
     */
    @Override
    public void onResume() {

        // The back camera is opened on every resume and released in onPause, so the handle is
        // valid only while the activity is in front. lastTime restarts here, so the first BPM
        // window runs from resume to the first counted frame at least 2 s later.
        super.onResume();
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this,"请打开相机权限", Toast.LENGTH_LONG).show();
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * on save instance
     *
     * @param savedInstanceState
     */
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * on stop
     */
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }


    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and cached after the first call.
        if (bannerContainer == null)
            bannerContainer = findViewById(R.id.banner_view_container);
        return bannerContainer;
    }

    /*保存历史的数据*/
    public boolean saveHistory() {
        // Writes both list sizes, then each entry under its list name plus its index (dateArr0,
        // dateArr1, and so on), which is the layout loadHistory reads. Returns the result of
        // commit.
        prefs = getSharedPreferences("Database", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("dateArr", dateList.size());
        prefsEditor.putInt("heartRateArr", rateList.size());
        String key;
        for (int i = 0; i < dateList.size(); i++) {
            key = "dateArr" + i;
            prefsEditor.remove(key);
            prefsEditor.putString(key, dateList.get(i));

        }
        for (int j = 0; j < rateList.size(); j++) {
            key = "heartRateArr" + j;
            prefsEditor.remove(key);
            prefsEditor.putString(key, rateList.get(j));
        }
        return prefsEditor.commit();
    }

    /*读取历史的数据*/
    public void loadHistory() {
        // Replaces both in-memory lists with the stored ones; a missing index key yields a null
        // entry, and a missing count yields an empty list.
        prefs = getSharedPreferences("Database", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dateList.clear();
        rateList.clear();
        int listInitSize = prefs.getInt("dateArr",0);
        for (int i = 0; i < listInitSize; i++) {
            if (listInitSize > 0) {
                dateList.add(prefs.getString("dateArr" + i, null));
            }

        }
        int listHeartSize = prefs.getInt("heartRateArr",0);
        for (int i = 0; i < listHeartSize; i++) {
            if (listHeartSize > 0) {
                rateList.add(prefs.getString("heartRateArr" + i, null));
            }
        }

    }
    /*开始抽样信息*/
    void startSampling() {

        // The TimerTask runs on the Timer's own thread, so it only posts a message; refreshHandler
        // then redraws the chart on the thread that created it, which is the main thread here.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshChart();
                super.handleMessage(msg);
            }
        };

        sampleTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);

            }

        };

        // First run after 1 ms, then every 20 ms; scheduling on a cancelled Timer throws, which is
        // why the start button replaces a cancelled timer before calling this.
        timer.schedule(sampleTask, 1, 20); //间隔时间，刷新图表

        // Registers surfaceCallback on the preview holder so size changes and destruction reach
        // the static camera code.
        previewView = findViewById(R.id.id_preview);
        previewHolder = previewView.getHolder();
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }
}
