/*
 * Wraps the GraphView charting library for B4A code. A graph wrapper owns one GraphView, and
 * nested wrappers build line, bar and point series from parallel x and y arrays. Each series
 * Initialize turns the arrays into DataPoint objects, read as millisecond dates when Dates is
 * true, then sets the title and colour and links taps to B4A events named from the lowercased
 * event name. The Add methods take an array of series, read each one through getObject, set axis
 * bounds from their lowest and highest values, and attach them to the main or the second y scale.
 * The graph's Initialize must run before any other graph method, because those methods all use the
 * graph field.
 */
package com.brarora.graphview;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.Series;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Exposed to B4A under the short name graph. The wrapped object is the GraphView built by
 * Initialize, and the nested static classes wrap the series types that the Add methods attach to
 * it.
 */
@BA.Version(1.35f)
@BA.ShortName("graph")
@BA.ActivityObject
public class graphview extends AbsObjectWrapper<GraphView>{

	/**
	 * Each graphview instance has its own GraphView, made by its Initialize call. Any other method
	 * called before Initialize dereferences a null graph.
	 */
	private GraphView graph;
	/**
	 * Makes this wrapper's graph. The legend is visible by default.
	 */
	public GraphView Initialize(BA ba, String title) {
		// The view is created on the B4A context and titled before it is registered and returned.
		graph = new GraphView(ba.context);
		graph.setTitle(title);
		graph.getLegendRenderer().setVisible(true);
		
		// setObject makes the new view this wrapper's object, so getObject on the B4A side and the
		// returned value are the same GraphView.
		setObject(graph);
		return graph;
	}
	
	/**
	 * Installs a formatter that appends sign to y-axis labels only. For example, with sign "%", a
	 * y label the default formatter renders as 10 is shown as 10%. It takes the place of any
	 * formatter set earlier, including the one from FormatLabels or the date formatter set by an
	 * Add method with Dates true. A later call to either of those takes its place in turn.
	 */
	public void SetCustomLabel(final BA ba, final String sign) {
		graph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
		    @Override
		    public String formatLabel(double value, boolean isValueX) {
		        if (isValueX) {
		           
		            return super.formatLabel(value, isValueX); // x-values are formatted normally
		        } else {
		            return super.formatLabel(value, isValueX) + sign;
		        }
		    }
		});

	}
	//use the following method if labels are numbers
	public void FormatLabels(BA ba, int FractionDigits, int IntegerDigits) {
//set formatting for labels 
		NumberFormat nf = NumberFormat.getInstance();  
		// NumberFormat.getInstance uses the default locale, and only minimums are set. With
		// FractionDigits 2 and IntegerDigits 3, a value of 5.5 shows as 005.50 in a locale that
		// uses a dot as decimal separator.
		nf.setMinimumFractionDigits(FractionDigits);
		nf.setMinimumIntegerDigits(IntegerDigits);

		// The same NumberFormat is passed for both axes, so x labels get the same padding as y
		// labels.
		graph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter(nf, nf));
	}
	
		/**
		 * Wraps one LineGraphSeries. Initialize replaces the series field with one built from the
		 * arrays and registers it as the wrapper's object. The other methods then style that
		 * field.
		 */
		@BA.ShortName("LineSeries")
		@BA.ActivityObject
		public static class lineseries extends AbsObjectWrapper<LineGraphSeries<DataPoint>>{
		/**
		 * Starts as an empty series so the styling methods have a non-null target before
		 * Initialize. Initialize assigns a new instance, so anything set on this placeholder is
		 * not carried over.
		 */
		LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(new DataPoint[0]); 
		/**
		 * EventName and b4a are stored because the tap listeners run later and need both to raise
		 * events.
		 */
		String EventName;
		BA b4a;
		/**
		 * The loop runs over xdata, so ydata must be at least as long or an
		 * ArrayIndexOutOfBoundsException is thrown. Empty arrays give an empty series. Both
		 * branches set the title, colour and a tap listener, then call setObject, so getObject
		 * returns the new series.
		 */
		public LineGraphSeries<DataPoint> Initialize(BA ba, String eventName, String title, int color, boolean Dates, double xdata[], double ydata[]) {
			this.b4a = ba;
			// Lowercased with BA.cul. The event names raised below are this value plus _ondatatap
			// or _onseriestap.
			this.EventName = eventName.toLowerCase(BA.cul);
			if (Dates) {
				final DataPoint[] datapoints = new DataPoint[xdata.length];
				 for (int i=0; i<xdata.length; i++) {
				       // With Dates, each x is read as milliseconds since the epoch, and the long
				       // cast drops any fraction. For example, 1500.7 becomes Date(1500).
				       datapoints[i] = new DataPoint(new Date((long) xdata[i]), ydata[i]);
				        
				 }
				      // The series is built once the array holds every point.
				      series = new LineGraphSeries<DataPoint>(datapoints);
				       series.setTitle(title);
				       series.setColor(color);
				 
				 
				//listens to tap event at datapoints
					series.setOnDataPointTapListener(new OnDataPointTapListener() {
				        @Override
				        public void onTap(Series series, DataPointInterface dataPoint) {		
				        	
				        	// Raises EventName_ondatatap with the tapped point as the sender and
				        	// the series as the only argument.
				        	b4a.raiseEvent(dataPoint, EventName +"_ondatatap", series);
				            	    	        	    	        	
				        }
				    });
				 
				 setObject(series);	
			} else {
				final DataPoint[] datapoints = new DataPoint[xdata.length];				
				 // Logs both array lengths before the points are built, which is where a shorter
				 // ydata would fail.
				 BA.Log("xData lenght: " + xdata.length + " yData lenght " + ydata.length);
				for (int i=0; i<xdata.length; i++) {
				       datapoints[i] = new DataPoint(xdata[i], ydata[i]);						        
				 }
				       series = new LineGraphSeries<DataPoint>(datapoints);
				       series.setTitle(title);
				       series.setColor(color);
			
				//listens to tap event at datapoints, raised as a series tap
				series.setOnDataPointTapListener(new OnDataPointTapListener() {
					
					@Override
					public void onTap(Series series, DataPointInterface dataPoint) {
						// This branch raises EventName_onseriestap with the roles swapped: the
						// series is the sender and the tapped point is the argument. Handlers for
						// date and non-date line series therefore receive different objects.
						b4a.raiseEvent(series, EventName +"_onseriestap", dataPoint);
					}
				});
				setObject(series);
			}		
			
			 return series;
			}
		
		/**
		 * Turns on point markers with a fixed radius of 10 and a line thickness of 8. A later
		 * DataPointRadius call on the same series can change the radius.
		 */
		public void ShowDotDataPoints(BA ba) {
			series.setDrawDataPoints(true);
			series.setDataPointsRadius(10);
			series.setThickness(8);
		}
		
		public void ShowDottedLine (BA ba, int linecolor, int strokewidth) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(linecolor);
			paint.setStrokeWidth(strokewidth);
			// The dash pattern draws 8 units and skips 5, starting at phase 0. The paint's colour
			// and stroke width come from the arguments, not from the series colour.
			paint.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
			series.setCustomPaint(paint);
			
		}
		
		/**
		 * Enables the series background fill and gives it the colour passed in.
		 */
		public void DrawBackGroundColor(BA ba, int color) {
			series.setDrawBackground(true);
			series.setBackgroundColor(color);
		}
		
		/**
		 * Acts on the series passed in, not on this wrapper's series field, so it can resize the
		 * markers of any line series.
		 */
		public void DataPointRadius(BA ba, LineGraphSeries<DataPoint> series, int size) {
			series.setDataPointsRadius(size);
		}
		
		public void AppendData(BA ba, double x, double y, int viewportsize) {
			// The true flag asks the library to scroll to the new point. viewportsize is passed as
			// the maximum number of points the series keeps.
			series.appendData(new DataPoint(x,y), true, viewportsize);
		}
		
		/**
		 * Only builds and returns a new array; this wrapper's series is left as it is. The loop
		 * runs over x, so y must be at least as long. For example, x {1, 2} and y {3, 4} give the
		 * points (1,3) and (2,4).
		 */
		public DataPoint[] ResetData(BA ba, double[] x, double[] y) {
			DataPoint[] values = new DataPoint[x.length];
			for (int i=0; i<values.length; i++) {
		        values[i] = new DataPoint(x[i], y[i]);
		    }
			return values;
			
		}
			
		}

		/**
		 * Takes one of three paths: Dates, with or without SecondScale; SecondScale alone; or
		 * neither. Every path reads each element's extremes through getObject, and an empty array
		 * makes Collections.min throw NoSuchElementException. With both flags true, the series go
		 * to the second scale and no primary x bounds are set.
		 */
		public GraphView AddLineSeries(BA ba, boolean Dates, boolean SecondScale, lineseries[] series) {
			
			if (Dates) {
				// Date labels take the place of any formatter set by SetCustomLabel or
				// FormatLabels. The horizontal label count is then set to 3.
				graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(ba.activity));
				List<Double> listmaxx = new ArrayList<Double>();
				List<Double> listminx = new ArrayList<Double>();
				
				// The lowest and highest x of each series are collected so the overall range can
				// be taken with Collections.min and max.
				for (int i = 0; i < series.length ; i++ ) {//get maximum x 
					listmaxx.add(series[i].getObject().getHighestValueX());
				} 
				
				for (int i = 0; i < series.length ; i++ ) {//get minimum x 
					listminx.add(series[i].getObject().getLowestValueX()); 
				}
				graph.getGridLabelRenderer().setNumHorizontalLabels(3);	
				BA.Log("SecondScale: " + SecondScale);
				
				if (SecondScale) {//dates, second scale
					
					List<Double> listminy = new ArrayList<Double>();
					List<Double> listmaxy = new ArrayList<Double>();
					
						for (int i = 0; i < series.length ; i++ ) {
							listmaxy.add(series[i].getObject().getHighestValueY());
						} 
						
						for (int i = 0; i < series.length ; i++ ) {
							listminy.add(series[i].getObject().getLowestValueY());
						}
						
						for (int i = 0; i < series.length; i++) {
							// On this path every series goes to the second scale and none goes to
							// the main one.
							graph.getSecondScale().addSeries(series[i].getObject());
							BA.Log("adding second axis: when dates = true and secondscale = true: " + series[i].getObject().getTitle());
							
						}
						
						 // The second scale's y range covers all the series. For example, y ranges
						 // 2..9 and -1..5 give -1..9.
						 graph.getSecondScale().setMinY(Collections.min(listminy));
						 graph.getSecondScale().setMaxY(Collections.max(listmaxy));
						 
							graph.getViewport().setScalable(true);
							graph.getViewport().setScrollable(true);
						setObject(graph);
						 
				} else { //Dates true secondscale false
					 // The main viewport's x range runs from the lowest low to the highest high
					 // across the series. For example, x ranges 10..50 and 20..80 give 10..80.
					 // setXAxisBoundsManual(true) makes the viewport use these bounds. Y bounds
					 // are not set on this path.
					 graph.getViewport().setMinX(Collections.min(listminx));
					 graph.getViewport().setMaxX(Collections.max(listmaxx));
					 graph.getViewport().setXAxisBoundsManual(true);
					 graph.getViewport().setScalable(true);
					 graph.getViewport().setScrollable(true);
					 for (int i = 0 ; i < series.length; i++) {
							BA.Log("Adding series to Normal Scale when Date = True and SecondScale = False");
								graph.addSeries(series[i].getObject());
						 }
				 setObject(graph);	

					
			}
			}
			else if (SecondScale) {//secondscale true date false
				
				// Only y extremes are collected here, and no x bounds are set on this path.
				List<Double> listminy = new ArrayList<Double>();
				List<Double> listmaxy = new ArrayList<Double>();
					
				for (int i = 0; i < series.length ; i++ ) {
					listmaxy.add(series[i].getObject().getHighestValueY());
					BA.Log("Filling listmaxy: " + series[i].getObject().getHighestValueY());
				} 
				
				for (int i = 0; i < series.length ; i++ ) {
					listminy.add(series[i].getObject().getLowestValueY());
					BA.Log("Filling listminy: " + series[i].getObject().getLowestValueY());
				}
			
			setObject(graph);
			

			
			// The series are added to the second scale after the y lists are filled and before the
			// scale's min and max are set from them.
			for (int i = 0; i < series.length; i++) {
				graph.getSecondScale().addSeries(series[i].getObject());
				BA.Log("adding second axis when Date = False and SecondScale = True: " + series[i].getObject().getTitle());
			
			}	
			
				graph.getSecondScale().setMinY(Collections.min(listminy));
				graph.getSecondScale().setMaxY(Collections.max(listmaxy));
		
			graph.getViewport().setScalable(true);
			graph.getViewport().setScrollable(true);
			}
			else {//dates false secondscale false
			// With neither flag, both axes get manual bounds from the extremes of all the series,
			// and the series then go on the main scale.
			List<Double> listmaxx = new ArrayList<Double>();
			List<Double> listminx = new ArrayList<Double>();
			List<Double> listmaxy = new ArrayList<Double>();
			List<Double> listminy = new ArrayList<Double>();
			//to add viewport settings
			for (int i = 0; i < series.length ; i++ ) {//get maximum x 
				listmaxx.add(series[i].getObject().getHighestValueX());
			} 
			
			for (int i = 0; i < series.length ; i++ ) {//get minimum x 
				listminx.add(series[i].getObject().getLowestValueX());
			}
			
			for (int i = 0; i < series.length ; i++ ) {//get maximum y 
			listmaxy.add(series[i].getObject().getHighestValueY());
			}
			
			for (int i = 0; i < series.length ; i++ ) {//get minimum y 
			listminy.add(series[i].getObject().getLowestValueY());
			} 
			BA.Log("Setting Viewport Settings");
			 // The x bounds use the lowest low and highest high x. The y bounds below follow the
			 // same rule, so y ranges 0..4 and 3..12 give 0..12.
			 graph.getViewport().setXAxisBoundsManual(true);
			 graph.getViewport().setMinX(Collections.min(listminx));
			 graph.getViewport().setMaxX(Collections.max(listmaxx));
						 
			 graph.getViewport().setYAxisBoundsManual(true);
			 graph.getViewport().setMinY(Collections.min(listminy));
			 graph.getViewport().setMaxY(Collections.max(listmaxy)); 	 
			 
			 graph.getViewport().setScalable(true);
				graph.getViewport().setScrollable(true);
			for (int i = 0 ; i < series.length; i++) {
				BA.Log("Adding Series when Date = False and SecondScale = False");
					graph.addSeries(series[i].getObject());
					setObject(graph);
			 }
			 		
		 }
			BA.Log("Setting Graphview1 = graphview and Return graphview1");
			// Each path that returns passes through here, so the wrapper's object is the graph
			// that is returned.
			setObject(graph);
			return graph;
		}
	
	/**
	 * Wraps one BarGraphSeries. It is built the same way as the line wrapper, plus a colour
	 * computed per bar and a starting spacing of 50.
	 */
	@BA.ShortName("bargraphseries")
	@BA.ActivityObject
	public static class bargraphseries extends AbsObjectWrapper<BarGraphSeries<DataPoint>>{
	/**
	 * Empty placeholder until Initialize assigns the series built from the arrays.
	 */
	BarGraphSeries<DataPoint> series = new BarGraphSeries<DataPoint>(new DataPoint[0]);
	String EventName;
	BA b4a;
	/**
	 * As with lines, xdata sets the loop length, so ydata must be at least as long. Both branches
	 * then reach the shared listener, registration, colour and spacing steps after the if.
	 */
	public BarGraphSeries<DataPoint> Initialize(BA ba, String eventName, String title, int color, boolean Dates, double xdata[], double ydata[]) {
		this.b4a = ba;
		this.EventName = eventName.toLowerCase(BA.cul);	
		if (Dates) {
			final DataPoint[] datapoints = new DataPoint[xdata.length];
			 for (int i=0; i< xdata.length; i++) {
			        datapoints[i] = new DataPoint(new Date((long) xdata[i]), ydata[i]);
			         
			   	}
			         series = new BarGraphSeries<DataPoint>(datapoints);
			         series.setTitle(title);
			         series.setColor(color);
			//listens to tap event at datapoints
			series.setOnDataPointTapListener(new OnDataPointTapListener() {
			    @Override
			    public void onTap(Series series, DataPointInterface dataPoint) {
			    	
			    	// Raises EventName_ondatatap with the tapped point as the sender and the
			    	// series as the argument.
			    	b4a.raiseEvent(dataPoint, EventName +"_ondatatap", series);
			        	    	        	    	        	
			    }
			});
			 setObject(series);
		} else {//dates false
			final DataPoint[] datapoints = new DataPoint[xdata.length];
			 for (int i=0; i<xdata.length; i++) {
			       datapoints[i] = new DataPoint(xdata[i], ydata[i]);
			 }
			       series = new BarGraphSeries<DataPoint>(datapoints);
			       series.setTitle(title);
			       series.setColor(color);
		}
			//listens to tap event at datapoints
			series.setOnDataPointTapListener(new OnDataPointTapListener() {
				// This listener is set on both paths, so non-date bars also raise
				// EventName_ondatatap with the same sender and argument order.
				@Override
				public void onTap(Series series, final DataPointInterface dataPoint) {
					b4a.raiseEvent(dataPoint, EventName +"_ondatatap", series);
						
				}
			});
			 // This setObject is reached on both paths, so the non-date series also becomes the
			 // wrapper's object.
			 setObject(series);
			// Each bar gets a colour computed from its own x and y values.
			series.setValueDependentColor(new ValueDependentColor<DataPoint>(){
                @Override
                public int get(DataPoint data) {
                	
                    // The cast applies to getX alone. Red is the integer x times 255 divided by 4
                    // using integer division, green is the absolute value of y times 255 over 6
                    // truncated to int, and blue is fixed at 100. For example, x 2 and y 3 give
                    // red 127, green 127 and blue 100.
                    return Color.rgb((int) data.getX()*255/4, (int) Math.abs(data.getY()*255/6), 100);
                }
            });
			// Starting gap between bars. BarSeriesSpacing can change it later.
			series.setSpacing(50);
		 return series;
		}
	
	/**
	 * Acts on the series passed in, not on the field. Values are drawn on top of the bars in the
	 * colour given.
	 */
	public void showBarValues(BA ba, BarGraphSeries<DataPoint> series, int color) {
		series.setDrawValuesOnTop(true);
		series.setValuesOnTopColor(color);
	}
	
	/**
	 * Also acts on the series passed in, not on this wrapper's field.
	 */
	public void BarSeriesSpacing(BA ba, BarGraphSeries<DataPoint> series, int spacing) {
		series.setSpacing(spacing);
	}
		
	} 
	
	/**
	 * Wraps one PointsGraphSeries. It is built like the other series wrappers, and three methods
	 * pick the marker shape.
	 */
	@BA.ShortName("PointGraphSeries")
	@BA.ActivityObject
	public static class pointgraphseries extends AbsObjectWrapper<PointsGraphSeries<DataPoint>>{
	/**
	 * Empty placeholder until Initialize assigns the series built from the arrays.
	 */
	PointsGraphSeries<DataPoint> series = new PointsGraphSeries<DataPoint>(new DataPoint[0]); 
	String EventName;
	BA b4a;
	/**
	 * xdata sets the loop length, so ydata must be at least as long. Both branches then reach the
	 * shared listener and setObject steps after the if.
	 */
	public PointsGraphSeries<DataPoint> Initialize(BA ba, String eventName, String title, int color, boolean Dates, double xdata[], double ydata[]) {
		this.b4a = ba;
		this.EventName = eventName.toLowerCase(BA.cul);
		if (Dates) {
		
			final DataPoint[] datapoints = new DataPoint[xdata.length];
			 for (int i=0; i< xdata.length; i++) {
			        datapoints[i] = new DataPoint(new Date((long) xdata[i]), ydata[i]);
			   	}
			        series = new PointsGraphSeries<DataPoint>(datapoints);
			         series.setTitle(title);
			         series.setColor(color);
			//listens to tap event at datapoints
			series.setOnDataPointTapListener(new OnDataPointTapListener() {
			    @Override
			    public void onTap(Series series, DataPointInterface dataPoint) {
			    	// Raises EventName_ondatatap with the tapped point as the sender and the
			    	// series as the argument.
			    	b4a.raiseEvent(dataPoint, EventName +"_ondatatap", series);
			        	    	        	    	        	
			    }
			});
			 setObject(series);
		} else {
			final DataPoint[] datapoints = new DataPoint[xdata.length];
			 for (int i=0; i<xdata.length; i++) {
			        datapoints[i] = new DataPoint(xdata[i], ydata[i]);
			 }
			        series = new PointsGraphSeries<DataPoint>(datapoints);
			        series.setTitle(title);
			        series.setColor(color);
		}
			//listens to tap event at datapoints
			series.setOnDataPointTapListener(new OnDataPointTapListener() {
			    // Set on both paths, so non-date points raise the same event with the same
			    // argument order.
			    @Override
			    public void onTap(Series series, DataPointInterface dataPoint) {
			    	b4a.raiseEvent(dataPoint, EventName +"_ondatatap", series);
			        	    	        	    	        	
			    }
			});
			 // Reached on both paths, so getObject returns the series built here.
			 setObject(series);	
		 return series;
		}
	
	/**
	 * Each shape setter changes the field series in place, so the last one called decides the
	 * shape.
	 */
	public void SetPointShape(BA ba) {
		series.setShape(PointsGraphSeries.Shape.POINT);
	}
	public void SetRectangleShape(BA ba) {
		series.setShape(PointsGraphSeries.Shape.RECTANGLE);
	}
	public void SetTriangleShape(BA ba) {
		series.setShape(PointsGraphSeries.Shape.TRIANGLE);
	}
	
	}
	
	/**
	 * Colours the viewport background. The fill under a line series is set separately by
	 * DrawBackGroundColor.
	 */
	public void SetBackGroundColor(BA ba, int color) {
		graph.getViewport().setBackgroundColor(color);
	}
	public void SetLegendTextColor(BA ba, int color) {
		graph.getLegendRenderer().setTextColor(color);
	}
	
	/**
	 * Horizontal labels are the x-axis labels and vertical labels are the y-axis ones.
	 * Second-scale labels take their colour from SetSecondYScaleColor.
	 */
	public void HorizontalLabelColor(BA ba, int color) {
		graph.getGridLabelRenderer().setHorizontalLabelsColor(color);
	}
	
	public void VerticalLabelColor(BA ba, int color) {
		graph.getGridLabelRenderer().setVerticalLabelsColor(color);
	}
	public void SetSecondYScaleColor(BA ba, int color) {
		graph.getGridLabelRenderer().setVerticalLabelsSecondScaleColor(color);
	}
	public void SetGraphTitleColor(BA ba, int color) {
		graph.setTitleColor(color);
	}
	
	/**
	 * Sets only the title's size. Grid label text size is set separately by SetGraphViewTextSize.
	 */
	public void SetGraphTitleSize(BA ba, int size) {
		graph.setTitleTextSize(size);
	}
	public void SetGraphViewTextSize(BA ba, float size ) {
		graph.getGridLabelRenderer().setTextSize(size);
	}
	/**
	 * Sets the axis title and its colour in one call. SetVerticalAxisTitle does the same for the y
	 * axis.
	 */
	public void SetHorizontalAxisTitle(BA ba, String title, int color) {
		graph.getGridLabelRenderer().setHorizontalAxisTitle(title);
		graph.getGridLabelRenderer().setHorizontalAxisTitleColor(color);
	}
	public void SetVerticalAxisTitle(BA ba, String title, int color) {
		graph.getGridLabelRenderer().setVerticalAxisTitle(title);
		graph.getGridLabelRenderer().setVerticalAxisTitleColor(color);
	}
	/**
	 * Each grid style setter replaces the previous style, so the last one called decides which
	 * grid lines appear.
	 */
	public void SetGridStyletoNone(BA ba) {
		graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
	}
	public void SetGridStyletoHorizontal(BA ba) {
		graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
	}
	public void SetGridStyletoVertical(BA ba) {
		graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.VERTICAL);
	}
	public void SetGridStyletoBoth(BA ba) {
		graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.BOTH);
	}
	/**
	 * Each legend setter changes one property of the graph's legend renderer. The three align
	 * methods replace one another.
	 */
	public void SetLegendBackGroundColor(BA ba, int color) {
		graph.getLegendRenderer().setBackgroundColor(color);
	}
	public void SetLegendMargin(BA ba, int margin) {
		graph.getLegendRenderer().setMargin(margin);
	}
	public void SetLegendPadding(BA ba, int padding) {
		graph.getLegendRenderer().setPadding(padding);
	}
	public void SetLegendSpacing(BA ba, int spacing) {
		graph.getLegendRenderer().setSpacing(spacing);
	}
	public void SetLegendTextSize(BA ba, float textSize) {
		graph.getLegendRenderer().setTextSize(textSize);
	}
	public void SetLegendWidth(BA ba, int width) {
		graph.getLegendRenderer().setWidth(width);
	}
	public void SetLegendAlignBottom(BA ba) {
		graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.BOTTOM);
	}
	public void SetLegendAlignTop(BA ba) {
		graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
	}
	public void SetLegendAlignMiddle(BA ba) {
		graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.MIDDLE);
	}

	/**
	 * Axis bounds are chosen by Dates, then SecondScale alone decides where the series are drawn.
	 * Even when they go to the second scale, the primary viewport bounds are still taken from
	 * these same series. An empty array makes Collections.min throw NoSuchElementException.
	 */
	public GraphView AddBarSeries(BA ba, boolean Dates, boolean SecondScale, bargraphseries[] series) {
		
			if (Dates) {
				// Date labels plus three horizontal labels, with manual x bounds from the extremes
				// across the series. Y bounds are not set on this path.
				graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(ba.activity));
				List<Double> listmaxx = new ArrayList<Double>();
				List<Double> listminx = new ArrayList<Double>();
				for (int i = 0; i < series.length ; i++ ) {//get maximum x 
					listmaxx.add(series[i].getObject().getHighestValueX());
				} 
				
				for (int i = 0; i < series.length ; i++ ) {//get minimum x 
					listminx.add(series[i].getObject().getLowestValueX());
				}
				graph.getGridLabelRenderer().setNumHorizontalLabels(3);	
					
				// For example, bar x ranges 1..5 and 3..9 give a viewport of 1..9.
				graph.getViewport().setMinX(Collections.min(listminx));
				graph.getViewport().setMaxX(Collections.max(listmaxx));
				graph.getViewport().setXAxisBoundsManual(true);
				graph.getViewport().setScalable(true);
				graph.getViewport().setScrollable(true);
				setObject(graph);
			} else {
				// Without dates, both axes get manual bounds from the extremes before the scale
				// choice below.
				List<Double> listmaxx = new ArrayList<Double>();
				List<Double> listminx = new ArrayList<Double>();
				List<Double> listmaxy = new ArrayList<Double>();
				List<Double> listminy = new ArrayList<Double>();
				
					for (int i = 0; i < series.length ; i++ ) {//get maximum x 
						listmaxx.add(series[i].getObject().getHighestValueX());
					} 
					
					for (int i = 0; i < series.length ; i++ ) {//get minimum x 
						listminx.add(series[i].getObject().getLowestValueX()); 
					}
					
					for (int i = 0; i < series.length ; i++ ) {//get maximum y 
					listmaxy.add(series[i].getObject().getHighestValueY());
					}
					
					for (int i = 0; i < series.length ; i++ ) {//get minimum y 
					listminy.add(series[i].getObject().getLowestValueY());
					} 
					graph.getViewport().setXAxisBoundsManual(true);
					 graph.getViewport().setMinX(Collections.min(listminx));
					 graph.getViewport().setMaxX(Collections.max(listmaxx));
								 
					 graph.getViewport().setYAxisBoundsManual(true);
					 graph.getViewport().setMinY(Collections.min(listminy));
					 graph.getViewport().setMaxY(Collections.max(listmaxy));
					 
					 graph.getViewport().setScalable(true);
					 graph.getViewport().setScrollable(true);
			}
			
			
		// Y extremes are collected again for the second scale. On this path the series go only to
		// that scale, and its range covers all of them.
		if (SecondScale) {
			List<Double> listmaxy = new ArrayList<Double>();
			List<Double> listminy = new ArrayList<Double>();
				
			for (int i = 0; i < series.length ; i++ ) {//get maximum
				listmaxy.add(series[i].getObject().getHighestValueY());
			} 
			
			for (int i = 0; i < series.length ; i++ ) {//get minimum 
				listminy.add(series[i].getObject().getLowestValueY());
			}
			
			for (int i = 0; i < series.length; i++) {
				 graph.getSecondScale().addSeries(series[i].getObject());
			}
			
			 graph.getSecondScale().setMinY(Collections.min(listminy));
			 graph.getSecondScale().setMaxY(Collections.max(listmaxy));
			
		} else {
		// Otherwise every series goes on the main scale.
		for (int i = 0 ; i < series.length; i++) {
			 graph.addSeries(series[i].getObject());
		}
		}
		// The wrapper's object is the graph, which is also returned.
		setObject(graph);
		return graph;
	}
	
/**
 * Same flow as AddBarSeries: bounds are set by Dates, then SecondScale picks the scale the series
 * are drawn on.
 */
public GraphView AddPointsSeries(BA ba, boolean  Dates, boolean SecondScale, pointgraphseries[] series) {
		
		if (Dates) {
			 // Same as the bar path: date formatter, three horizontal labels and manual x bounds
			 // only.
			 graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(ba.activity));
			List<Double> listmaxx = new ArrayList<Double>();
			List<Double> listminx = new ArrayList<Double>();
			for (int i = 0; i < series.length ; i++ ) {//get maximum x 
				listmaxx.add(series[i].getObject().getHighestValueX());
			} 
			
			for (int i = 0; i < series.length ; i++ ) {//get minimum x 
				listminx.add(series[i].getObject().getLowestValueX());
			}
			graph.getGridLabelRenderer().setNumHorizontalLabels(3);	
			
			 graph.getViewport().setMinX(Collections.min(listminx));
			 graph.getViewport().setMaxX(Collections.max(listmaxx));
			 graph.getViewport().setXAxisBoundsManual(true);
			 graph.getViewport().setScalable(true);
				graph.getViewport().setScrollable(true);
		setObject(graph);
		}
		else{
			// Both axes get manual bounds from the extremes of all the series.
			List<Double> listmaxx = new ArrayList<Double>();
			List<Double> listminx = new ArrayList<Double>();
			List<Double> listmaxy = new ArrayList<Double>();
			List<Double> listminy = new ArrayList<Double>();
			
				for (int i = 0; i < series.length ; i++ ) {//get maximum x 
					listmaxx.add(series[i].getObject().getHighestValueX());
				} 
				
				for (int i = 0; i < series.length ; i++ ) {//get minimum x 
					listminx.add(series[i].getObject().getLowestValueX()); 
				}
				
				for (int i = 0; i < series.length ; i++ ) {//get maximum y 
				listmaxy.add(series[i].getObject().getHighestValueY());
				}
				
				for (int i = 0; i < series.length ; i++ ) {//get minimum y 
				listminy.add(series[i].getObject().getLowestValueY());
				} 
				 graph.getViewport().setXAxisBoundsManual(true);
				 graph.getViewport().setMinX(Collections.min(listminx));
				 graph.getViewport().setMaxX(Collections.max(listmaxx));
							 
				 graph.getViewport().setYAxisBoundsManual(true);
				 graph.getViewport().setMinY(Collections.min(listminy));
				 graph.getViewport().setMaxY(Collections.max(listmaxy));	
				 
				 graph.getViewport().setScalable(true);
					graph.getViewport().setScrollable(true);
			}
		
		// The second scale's y range comes from the same series. For example, y ranges -2..3 and
		// 1..7 give -2..7.
		if (SecondScale) {
			List<Double> listmaxy = new ArrayList<Double>();
			List<Double> listminy = new ArrayList<Double>();
				
			for (int i = 0; i < series.length ; i++ ) {//get maximum
				listmaxy.add(series[i].getObject().getHighestValueY());
			} 
			
			for (int i = 0; i < series.length ; i++ ) {//get minimum 
				listminy.add(series[i].getObject().getLowestValueY());
			}
			
			for (int i = 0; i < series.length; i++) {
				 graph.getSecondScale().addSeries(series[i].getObject());
			}
			
			 graph.getSecondScale().setMinY(Collections.min(listminy));
			 graph.getSecondScale().setMaxY(Collections.max(listmaxy));
			
		} else {
			
		for (int i = 0 ; i < series.length; i++) {
			 graph.addSeries(series[i].getObject());
		}
		}
		// The wrapper's object is set back to the graph, which is also returned.
		setObject(graph);
		return graph;
	}
	
}
