/*
 * Shows one workout metric as a chart with a summary bubble. The argument bundle picks a
 * granularity (a single latest workout, a week or a month) and a metric type, and those two values
 * steer every later step. onCreateView runs in a fixed order: fresh value lists, argument
 * extraction, then the chart, then the title and bubble text. A single workout gets a line chart
 * of its readings, and the weekly and monthly granularities get a bar chart of per-period
 * summaries; either can be replaced by a no-data text. The value lists are filled while the
 * datasets are built, and the line builders test them afterwards.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.models.Workout;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphFragment extends Fragment {
    
    /**
     * One bar per summary, in list order, for weekly or monthly granularity; read from
     * ARG_WORKOUTS.
     */
    public ArrayList<WorkoutSummary> workoutData;
    /**
     * Totals and averages shown in the bubble for weekly or monthly granularity.
     */
    public WorkoutSummary workoutAggregate;
    /**
     * Single workout for GRAN_LATEST, read from the same ARG_WORKOUTS key; its reading lists feed
     * the line chart and its totals or averages feed the bubble.
     */
    public Workout individualData;
    
    /**
     * Bar values gathered by addValueToBarSeries; only the list for the current type gets entries.
     */
    private ArrayList<Integer> totalCalories;
    private ArrayList<Float> totalDistance;
    private ArrayList<Long> totalDuration;
    private ArrayList<Float> avgResistance;
    private ArrayList<Float> avgSpeed;
    private ArrayList<Float> avgHeartRate;
    
    /**
     * Readings copied by getLineDataset; an empty list makes the matching line builder show the
     * no-data text instead of a chart.
     */
    private ArrayList<Float> individualDataDistance;
    private ArrayList<Float> individualDataHeart;
    private ArrayList<Float> individualDataPace; 
    
    // Granularity of Data
    public static final int GRAN_LATEST = 0;
    public static final int GRAN_WEEKLY = 1;
    public static final int GRAN_MONTHLY = 2;

    // Types of Data
    public static final int TYPE_CALORIES = 0;
    public static final int TYPE_DISTANCE = 1;
    public static final int TYPE_DURATION = 2;
    public static final int TYPE_PACE = 3;
    public static final int TYPE_INCLINE = 4;
    public static final int TYPE_HEART = 5;
    
    // Arguments
    public static final String ARG_WORKOUT_AGGR = "workout_aggregate";
    /**
     * Holds an ArrayList of WorkoutSummary for weekly or monthly granularity but a single Workout
     * for GRAN_LATEST, so callers must match it to ARG_GRANULARITY.
     */
    public static final String ARG_WORKOUTS = "workouts_to_populate_graph";
    public static final String ARG_DATA_TYPE = "data_type";
    public static final String ARG_GRANULARITY = "granularity";

    private int workoutDataGranularity;
    private int workoutDataType;
    
    // Graph Specific
    private GraphicalView chart;
    /**
     * Receives either the chart or the no-data text; onResume checks it together with chart before
     * repainting.
     */
    private LinearLayout graphPlaceholder;
    
    // Bubble
    private TextView graphTitle;
    private TextView bubbleAmount;
    private TextView bubbleLabel;
    private View bubble;
    
    /**
     * Text labels for bar positions 1 to 7 and 1 to 5; setBarChartSettings puts label i at x = i +
     * 1.
     */
    private String[] weekly = {"S", "M", "T", "W", "T", "F", "S"};
    private String[] monthly = {"W1", "W2", "W3", "W4", "W5"};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Keeps this fragment instance across configuration changes. onCreateView still runs
            // again with a new view, which is why initArrayList replaces the lists instead of
            // adding to the old ones.
            setRetainInstance(true);            
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.galaxy_workout_graph_pager, container, false);
        
        // The lists must exist before buildGraph, which fills them while building the dataset;
        // making them anew here keeps a second view creation from doubling their contents.
        initArrayList();
        extractArgumentData();
        // Needs the granularity, type and workout fields set by the line above.
        buildGraph(rootView);
        setupViews(rootView);
        
        return rootView;
        
    }  
    
    private void initArrayList(){
        individualDataDistance = new ArrayList<Float>();
        individualDataHeart = new ArrayList<Float>();
        individualDataPace = new ArrayList<Float>();
        
        totalCalories = new ArrayList<Integer>();
        totalDistance = new ArrayList<Float>();
        totalDuration = new ArrayList<Long>();
        avgHeartRate = new ArrayList<Float>();
        avgResistance = new ArrayList<Float>();
        avgSpeed = new ArrayList<Float>();
        
    }
    
    @Override 
    public void onResume(){
        super.onResume();
        // Only a chart view is repainted; the no-data path does not set chart.
        if(graphPlaceholder != null && chart != null){
            chart.repaint();
        }
        
    }
    
    /**
     * retrieve data from the argument bundle.
     */
    private void extractArgumentData(){ 
        Bundle args = getArguments();
        // getInt gives 0 for a missing key, so a missing granularity reads as GRAN_LATEST and a
        // missing type as TYPE_CALORIES.
        workoutDataGranularity = args.getInt(ARG_GRANULARITY);
        
        if (workoutDataGranularity != GRAN_LATEST) {
            workoutAggregate = (WorkoutSummary) args
                    .getSerializable(ARG_WORKOUT_AGGR);
            
            workoutData = (ArrayList<WorkoutSummary>) args
                    .getSerializable(ARG_WORKOUTS);
           
        } else {
            individualData = (Workout) args.getSerializable(ARG_WORKOUTS);
        }
        
        workoutDataType = args.getInt(ARG_DATA_TYPE);
    }
    
    private void setupViews(View rootView) {
        graphTitle = (TextView) rootView.findViewById(R.id.g_graph_title);
        bubbleAmount = (TextView) rootView.findViewById(R.id.g_graph_total);
        bubbleLabel = (TextView) rootView.findViewById(R.id.g_graph_total_title);
        bubble = rootView.findViewById(R.id.g_graph_bubble);
        
        // Decides whether each bubble value comes from the single workout or from the aggregate
        // summary.
        boolean isLatest = workoutDataGranularity == GRAN_LATEST;
        
        switch (workoutDataType) {
            case TYPE_DISTANCE:
                showBubble();
                graphTitle.setText(R.string.g_workout_total_distance);
                
                if(isLatest){
                    // Two decimals in the default locale, e.g. 3.14159 shows as 3.14.
                    bubbleAmount.setText(String.format("%.2f", individualData.distance.total));
                }else{
                    bubbleAmount.setText(String.format("%.2f", workoutAggregate.totalDistance));
                }
                                
                bubbleLabel.setText(R.string.g_workout_total_distance_w);
                break;
            case TYPE_PACE:
                showBubble();
                graphTitle.setText(R.string.g_workout_avg_pace);
                
                if(isLatest){
                    // Printed without formatting, so every digit of the average appears.
                    bubbleAmount.setText(String.valueOf(individualData.speed.average));
                }else{
                    bubbleAmount.setText(String.valueOf(workoutAggregate.avgSpeed));
                }
                                
                bubbleLabel.setText(R.string.g_workout_avg_pace_w);
                break;
            case TYPE_DURATION:
                showBubble();
                graphTitle.setText(R.string.g_workout_total_time);
                
                if(isLatest){
                    // The duration goes in as seconds and is converted for display by GalaxyUtils.
                    bubbleAmount.setText(GalaxyUtils
                            .getHoursMinutesAndSecondsFromSeconds(individualData.duration));
                }else{
                    bubbleAmount.setText(GalaxyUtils
                            .getHoursMinutesAndSecondsFromSeconds(workoutAggregate.totalDuration));
                }
                
                
                bubbleLabel.setText(R.string.g_workout_total_time_w);
                break;
            case TYPE_HEART:
                showBubble();
                graphTitle.setText(R.string.g_workout_avg_heart);
                
                if(isLatest){
                    // One decimal, e.g. 132.46 shows as 132.5.
                    bubbleAmount.setText(String.format("%.1f", individualData.heartRate.average));
                }else{
                    bubbleAmount.setText(String.format("%.1f", workoutAggregate.avgHeartRate));
                }
                
                
                bubbleLabel.setText(R.string.g_workout_avg_heart_w);
                break;
            case TYPE_CALORIES:
                showBubble();
                graphTitle.setText(R.string.g_workout_total_calories);
                
                if(isLatest){
                    bubbleAmount.setText(String.valueOf(individualData.calories));
                }else{
                    bubbleAmount.setText(String.valueOf(workoutAggregate.totalCalories));
                }
                
                
                bubbleLabel.setText(R.string.g_workout_total_calories_w);
                break;
            case TYPE_INCLINE:
                showBubble();
                graphTitle.setText(R.string.g_workout_avg_incline);
                
                if(isLatest){
                    bubbleAmount.setText(String.format("%.2f", individualData.resistance.average));
                }else{
                    bubbleAmount.setText(String.format("%.2f", workoutAggregate.avgResistance));
                }
                
                
                bubbleLabel.setText(R.string.g_workout_avg_incline_w);
                break;
        } 
    }

    private void showBubble(){
        bubble.setVisibility(View.VISIBLE);
        bubbleAmount.setVisibility(View.VISIBLE);
        bubbleLabel.setVisibility(View.VISIBLE);
    }
    
    /**
     * build the graph.
     */
    private void buildGraph(View rootView){
        // Must be found before any generator runs, since each one adds its view to it.
        graphPlaceholder = (LinearLayout) rootView.findViewById(R.id.g_workout_chart);
    
        // A granularity other than these three constants adds nothing to the placeholder.
        switch (workoutDataGranularity) {
        case GRAN_LATEST:
            generateLineGraph(rootView);
            break;
        case GRAN_WEEKLY:
        case GRAN_MONTHLY:
            generateBarGraph(rootView);
            break;
        }
    }
    
    /**
     * Styling and axis limits are set before the dataset is built; the limits read workoutData
     * directly, so they do not depend on the lists the dataset fills.
     */
    private void generateBarGraph(View rootView){        
        XYMultipleSeriesRenderer renderer= getBarRenderer();
        setBarChartSettings(renderer);
        XYMultipleSeriesDataset dataset = getBarDataset();
        chart = ChartFactory.getBarChartView(getActivity(),
                dataset, renderer, Type.DEFAULT);
        graphPlaceholder.addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));        
    }
    
    /**
     * The dataset is built before the type check because getLineDataset fills the reading lists
     * that the distance, pace and heart builders test. Incline, calories and duration always get
     * the no-data text, even though a dataset is built for them.
     */
    private void generateLineGraph(View rootView){
        XYMultipleSeriesRenderer renderer= getLineRenderer();
        setLineChartSettings(renderer);
        XYMultipleSeriesDataset dataset = getLineDataset();
        
        if(workoutDataType == TYPE_DISTANCE){
            generateLineGraphDistance(dataset, renderer);
        }else if(workoutDataType == TYPE_PACE){
             generateLineGraphPace(dataset, renderer);
        }else if (workoutDataType == TYPE_HEART){
            generateLineGraphHeart(dataset, renderer);
        }else if(workoutDataType == TYPE_INCLINE){
            generateEmptyGraphView();
        }else if(workoutDataType == TYPE_CALORIES){
            generateEmptyGraphView();
        }else if(workoutDataType == TYPE_DURATION){
            generateEmptyGraphView();
        }
    }
    
    /**
     * generateEmptyGraphView
     * generates a text view saying no data is available.
     */
    private void generateEmptyGraphView(){
        // Adds a centred black message that fills the placeholder; chart is not assigned here.
        TextView textView = new TextView(getActivity());
        String textString = getResources().getString(R.string.g_workout_no_graph_data);
        textView.setText(textString);
        textView.setTextColor(Color.BLACK);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        graphPlaceholder.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
    }
    
        
    /**
     * generateLineGraphDistance
     * if the arraylist has size of zero, put a no data textview.
     */
    private void generateLineGraphDistance(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer){
        // Tests the list that getLineDataset just filled from individualData.distance.values.
        if(individualDataDistance.size() == 0){
            generateEmptyGraphView();
        }else{
            chart = ChartFactory.getLineChartView(getActivity(),
                    dataset, renderer);
            graphPlaceholder.addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));            
        }

    }
    
    /**
     * generateLineGraphHeart
     * if the arraylist has size of zero, put a no data textview.
     */
    private void generateLineGraphHeart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer){
        if(individualDataHeart.size() == 0){
            generateEmptyGraphView();
        }else{
            chart = ChartFactory.getLineChartView(getActivity(),
                    dataset, renderer);
            graphPlaceholder.addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));            
        }
    }
    
    /**
     * generateLineGraphPace
     * if data has a length of zero then display empty view.
     */
    private void generateLineGraphPace(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer){
        
        // Same check as the distance and heart builders, applied to the speed readings.
        if(individualDataPace.size() == 0){
            generateEmptyGraphView();
        }else{
            chart = ChartFactory.getLineChartView(getActivity(),
                    dataset, renderer);
            graphPlaceholder.addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));            
        }
        
    }
    
    /**
     * getBarDataset(), get the aggregates from the passed in workouts on 
     * a week or month basis. Return data for the weekly and monthly view.
     */
    private XYMultipleSeriesDataset getBarDataset() {
        // Each summary becomes one bar in list order, so the first summary sits under the first
        // weekly or monthly label.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries("");

        for (WorkoutSummary s : workoutData) {
            addValueToBarSeries(series, s);
        }

        // toXYSeries numbers the values from 1, which lines them up with the text labels at i + 1
        // and the x axis starting at 0.5.
        dataset.addSeries(series.toXYSeries());

        return dataset;
    }
    
    private void addValueToBarSeries(CategorySeries series, WorkoutSummary s) {
        // Each case plots the same field that getWorkoutSummaryValue returns for that type, so bar
        // heights and the y-axis maximum agree.
        switch (workoutDataType) {
        case TYPE_CALORIES:
            series.add(s.totalCalories);
            
            totalCalories.add(s.totalCalories);
            break;
        case TYPE_DISTANCE:
            series.add(s.totalDistance);
            
            totalDistance.add(s.totalDistance);
            break;
        case TYPE_DURATION:
            series.add(s.totalDuration);
            
            totalDuration.add(s.totalDuration);
            break;
        case TYPE_PACE:
            series.add(s.avgSpeed);
            
            avgSpeed.add(s.avgSpeed);
            break;
        case TYPE_INCLINE:
            series.add(s.avgResistance);
            
            avgResistance.add(s.avgResistance);
            break;
        case TYPE_HEART:
            series.add(s.avgHeartRate);
            
            avgHeartRate.add(s.avgHeartRate);
            break;
        }
    }
    
    private double getWorkoutSummaryValue(WorkoutSummary s) {
        // Types outside the six constants give 0, which leaves the y-axis maximum at 10.
        double value = 0;
        
        switch (workoutDataType) {
        case TYPE_CALORIES:
            value = s.totalCalories;
            break;
        case TYPE_DISTANCE:
            value = s.totalDistance;
            break;
        case TYPE_DURATION:
            value = s.totalDuration;
            break;
        case TYPE_PACE:
            value = s.avgSpeed;
            
            break;
        case TYPE_INCLINE:
            value = s.avgResistance;
          
            break;
        case TYPE_HEART:
            value = s.avgHeartRate;
            
            break;
        }
        
        return value;
    }
    
    /**
     * the renderer for the bar graph, has grey column color, margins, etc.
     */
    public XYMultipleSeriesRenderer getBarRenderer(){
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setBarSpacing(0.5);
        // Margins in the library's order: top, left, bottom, right.
        renderer.setMargins(new int[] {20, 40, 0, 5});
        renderer.setLegendHeight(50);
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(getResources().getColor(R.color.grey));
        r.setShowLegendItem(false);
        // The single series renderer pairs with the single series that getBarDataset adds.
        renderer.addSeriesRenderer(r);
        
        return renderer;
    }
    
    private void setBarChartSettings(XYMultipleSeriesRenderer renderer){
        Resources resources = getResources();
        
        // Bars sit at x = 1, 2, and so on, so starting at 0.5 leaves half a slot before the first
        // bar.
        renderer.setXAxisMin(0.5);
        renderer.setYAxisMin(0);
        
        // Example: weekly calorie totals peaking at 450 give a y axis from 0 to 460; if every
        // value is 0 or less, the top is 10.
        double maxY = 0;
        
        for (WorkoutSummary s : workoutData){
            double curr = getWorkoutSummaryValue(s);
            
            if (curr > maxY) {
                maxY = curr;
            }
        }
        
        renderer.setYAxisMax(maxY + 10);
        renderer.setShowGrid(true);
        renderer.setGridColor(resources.getColor(R.color.grey));
        renderer.setAxesColor(resources.getColor(R.color.black));
        
        
        
        String[] xAxisLabels = null;
        
        switch(workoutDataGranularity){
            case GRAN_WEEKLY:
                xAxisLabels = weekly;
                // Seven daily slots: bars at 1 to 7 fill the range 0.5 to 7.5.
                renderer.setXAxisMax(7.5);
                break;
            case GRAN_MONTHLY:
                xAxisLabels = monthly;
                // Five weekly slots for a month, spanning 0.5 to 5.5.
                renderer.setXAxisMax(5.5);
                break;
           }   
        
       // S, M, T and the rest go at x = 1 to 7, or W1 to W5 at 1 to 5, under the bars that
       // toXYSeries places there.
       for(int i = 0; i < xAxisLabels.length; i++){
           renderer.addXTextLabel(i + 1, xAxisLabels[i]);
       }
       
       renderer.setXLabelsColor(resources.getColor(R.color.black));
       renderer.setYLabelsColor(0, resources.getColor(R.color.black));
       renderer.setApplyBackgroundColor(true);
       renderer.setLabelsColor(resources.getColor(R.color.black));
       // 0 is a fully transparent colour, as is the margin colour below with alpha 0, so the
       // layout behind shows through.
       renderer.setBackgroundColor(0);
       renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
       renderer.setYLabelsPadding(5);
       renderer.setYLabelsAlign(Align.RIGHT);
       renderer.setZoomEnabled(false, false);
       renderer.setChartTitle("");
       renderer.setPanEnabled(false, false);
       // Turns off numeric x labels, leaving only the text labels added above.
       renderer.setXLabels(0);   
        
    }
    
    /**
     *getLineRenderer - the xymultiple series renderer.
     *the line graph view is generated here. this sets thickness, colors, points, and pretty 
     *much everything is done.
     *
     */
    public XYMultipleSeriesRenderer getLineRenderer(){
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setLabelsTextSize(15);
        // Point size and filled circles mark each reading on the grey line.
        renderer.setPointSize(3f);
        renderer.setMargins(new int[] {20, 40, 0, 5});
        renderer.setLegendHeight(50);
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setShowLegendItem(false);
        r.setColor(getResources().getColor(R.color.grey)); 
        r.setLineWidth(2f);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        renderer.addSeriesRenderer(r);
        renderer.setAxesColor(Color.DKGRAY);
        // setLineChartSettings runs after this and sets the axes and label colours again, to
        // black, so its values win.
        renderer.setLabelsColor(Color.LTGRAY);
        
        return renderer;
    }
    
    private void setLineChartSettings(XYMultipleSeriesRenderer renderer){
        Resources resources = getResources();
        
        renderer.setShowGrid(true);
        renderer.setGridColor(resources.getColor(R.color.grey));
        renderer.setAxesColor(resources.getColor(R.color.black));
        renderer.setXLabelsColor(resources.getColor(R.color.black));
        renderer.setYLabelsColor(0, resources.getColor(R.color.black));
        renderer.setApplyBackgroundColor(true);
        renderer.setLabelsColor(resources.getColor(R.color.black));
        renderer.setBackgroundColor(0);
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setYLabelsPadding(5);
        renderer.setYLabelsAlign(Align.RIGHT);
        renderer.setZoomEnabled(false, false);
        renderer.setChartTitle("");
        renderer.setPanEnabled(false, false);
        // toXYSeries places readings at x = 1 to n; with 12 distance readings the x axis spans 0.5
        // to 12.5.
        renderer.setXAxisMin(0.5);
        renderer.setYAxisMin(0);
        
        renderer.setXAxisMax(getMaxXValues() + .5);
        // Small headroom above the top reading, e.g. a peak speed of 8.4 gives a y maximum of
        // about 8.5.
        renderer.setYAxisMax(getMaxYLineValue() + .1);
    }
    
    private double getMaxXValues(){
        double max = 0;
        
        switch(workoutDataType){
            case TYPE_DISTANCE:
                // The reading count for distance, heart or pace; the other types leave 0.
                max = individualData.distance.values.size();
                break;
            case TYPE_HEART:
                max = individualData.heartRate.values.size();
                break;
            case TYPE_PACE:
                max = individualData.speed.values.size();
                break;
        }
        
        return max;
    }
    
    private double getMaxYLineValue(){
        // Starts from 0, so an empty reading list or one with no positive values gives 0, and
        // other types also give 0.
        double maxLine = 0;
        
        switch(workoutDataType){
            case TYPE_DISTANCE:
                for(Float value : individualData.distance.values){
                    if(value > maxLine){
                        maxLine = value;
                    }
                }
                break;
            case TYPE_HEART:
                for(Float value : individualData.heartRate.values){
                    if(value > maxLine){
                        maxLine = value;
                    }
                }
                
                break;
            case TYPE_PACE:
                for(Float value : individualData.speed.values){
                    if(value > maxLine){
                        maxLine = value;
                    }
                }
                break;
        }
        
        return maxLine;
    }
    
    /**
     * getLineDataset
     * will put data in the arraylists
     * this makes the data one dimensional. data is pass in the individualdata.
     */
    private XYMultipleSeriesDataset getLineDataset() {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries("");

        // Distance, heart and pace readings are both plotted and copied into their list; calories,
        // duration and incline get only zero points, and generateLineGraph shows the no-data text
        // for those types.
        switch(workoutDataType){
            case TYPE_CALORIES:
                series.add(0);
                series.add(0);
                
                break;
            case TYPE_DISTANCE:
                for(Float value : individualData.distance.values){
                    individualDataDistance.add(value);
                    series.add(value);
                }  
                
                break;
            case TYPE_DURATION:
                series.add(0);
                series.add(0);
                series.add(0);
                
                break;
            case TYPE_HEART:
                for(Float value : individualData.heartRate.values){
                    individualDataHeart.add(value);
                    series.add(value);
                }
                series.add(0);
                series.add(0);
                series.add(0);
                    
                break;
            case TYPE_INCLINE:
                series.add(0);
                
                break;
            case TYPE_PACE:
                for(Float value : individualData.speed.values){
                    individualDataPace.add(value);
                    series.add(value);                                   
                }
                
                break;
        }
        
       
        
        // One series, matching the single series renderer that getLineRenderer adds.
        dataset.addSeries(series.toXYSeries());

        return dataset;
    }
    
    
    
}
