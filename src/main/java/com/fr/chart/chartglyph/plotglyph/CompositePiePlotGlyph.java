/*
 * Lays out a composite pie chart for each category. Entries whose share of the category reaches
 * smallPercent, plus the last series, which always counts as main, form a main pie at 0.3 of the
 * category's cell width. The remaining small entries are redrawn at 0.8 of the cell, as a
 * half-radius pie (subType 2) or as a bar (subType 3). Shares and start angles are computed
 * separately within each group, so the shares of each group sum to one. layoutDataSeriesGlyph
 * builds the shapes, highlight circles and connector paths for each category, and draw strokes
 * those paths in gray over the parent's rendering.
 */
package com.fr.chart.chartglyph.plotglyph;

import com.fr.base.core.GraphHelper;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.chart.attr.ArcHighLightChart;
import com.fr.chart.base.PieLabelData;
import com.fr.chart.plot.datapoint.DataPoint;
import com.fr.chart.plot.datapoint.DataPoint4Pie;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class CompositePiePlotGlyph extends PiePlotGlyph {

	private static final long serialVersionUID = 8976370546122236609L;
	/*
	 *<em>Constant</em>:定义小饼图图例的显示半径的标准比例系数
	 */
	public static final double SMALLPERCENT_LABEL_RADIUS_COEFFICIENT = 0.7;
	/*
	 *<em>Constant</em>:定义小饼图相对于大饼图中心的距离的标准比例系数
	 */
	public static final double SUB_CENTER_COEFFICIENT = 0.8;

	/**
	 * Holds the connector strokes in glyph-local coordinates; it is cleared and rebuilt on every
	 * layout, so repeated layouts do not pile up paths.
	 */
	private List list = new ArrayList();//连接线路径
	/**
	 * A value of 2 puts the small entries in a secondary pie and 3 puts them in a bar; any other
	 * value yields no center point, no small-entry shape, no highlight and no connector.
	 */
	private int subType = 1;
	/**
	 * Threshold on an entry's share of its category (getPercentValue); an entry below it that is
	 * not the last series goes to the secondary chart.
	 */
	protected double smallPercent = 0.05;

	public CompositePiePlotGlyph() {
	}


	public void setSubType(int subType) {
		this.subType = subType;
	}


	public int getSubType() {
		return this.subType;
	}


	public void setSmallPercent(double share) {
		this.smallPercent = share;
	}


	/**
	 * Draws the parent's glyphs first, then the connectors. The graphics are shifted to the bounds
	 * origin because the paths were built relative to it, and both the shift and the color are
	 * undone afterwards so later painting is unaffected.
	 */
	public void draw(Graphics g, int index) {
		super.draw(g, index);
		Graphics2D gd = (Graphics2D) g;
		Color oldColor = g.getColor();

		gd.translate(this.getBounds().getX(), this.getBounds().getY());
		gd.setColor(new Color(125, 125, 125)); //连接线

		for (int i = 0; i < list.size(); i++) {
			GraphHelper.draw(gd, (GeneralPath)list.get(i), 1);
		}

		gd.translate(-this.getBounds().getX(), -this.getBounds().getY());

		gd.setColor(oldColor);
	}

	public void layoutDataSeriesGlyph(int res) {
		// Each category gets an equal horizontal cell, for example width 600 with 2 categories
		// gives 300; centers and connectors are placed inside that cell.
		double cellWidth = this.getBounds().getWidth() / this.getCategoryCount(); //每个分类的小单元的宽度
		list.clear();

		for (int i = 0; i < getCategoryCount(); i++) {
			PieLabelData labelData = initLabelData(res, i, cellWidth); //小饼图初始化了
			dealWithDataSeries(labelData);
			addHightChartWhenNotSeparate(labelData.centerPoint, labelData.categoryIndex, labelData.radius, cellWidth);
			// Relies on the shapes set by dealWithDataSeries just above, since the connector reads
			// the last series' arc.
			GeneralPath path = getLinePath(i, labelData.radius, labelData.centerPoint);

			if (path != null) {
				list.add(path);
			}

		}

		this.dealLabelBoundsInOrder();
		//线上series的处理
		this.dealLeadLineSeries();
	}


	protected double deal4BestRad(double bestRad, int category) {
		// The main pie takes 90% of the radius the parent would choose; secondary pies and bars
		// are then derived from it as radius/2.
		return super.deal4BestRad(bestRad, category) * 0.9;
	}


	/**
	 * Adds the in-group shares of the earlier entries of the same group to the group's base angle
	 * from getStartAngle4B, so main and small entries run as two separate sequences.
	 */
	protected double getSeriesStartAngle(int categoryIndex, int seriesIndex) {
		boolean isMainFlag = false;

		if (((DataPoint4Pie)this.getSeries(seriesIndex).getDataPoint(categoryIndex)).getPercentValue() >= smallPercent || seriesIndex == this.getSeriesSize() - 1) {
			isMainFlag = true;
		}

		double tempStartAngle = this.getStartAngle4B(seriesIndex, categoryIndex);

		//按照不同的分类起一样的角度
		for (int i = 0; i < seriesIndex; i++) {
			DataPoint4Pie dp = (DataPoint4Pie)this.getSeries(i).getDataPoint(categoryIndex);

			if (isMainFlag) {
				if (dp.getPercentValue() >= this.smallPercent || i == this.getSeriesSize() - 1) {
					tempStartAngle = tempStartAngle + this.getPercent(i, categoryIndex) * 360.0;
				}
			} else {
				if (dp.getPercentValue() < this.smallPercent && i != this.getSeriesSize() - 1) {
					tempStartAngle = tempStartAngle + this.getPercent(i, categoryIndex) * 360.0;
				}
			}
		}

		return tempStartAngle;
	}


	/**
	 * Small entries start at the common start angle. Main entries start at half the last series'
	 * share in degrees: with the last series at 0.2, the first main slice starts at 36 and the
	 * earlier main slices fill 0.8 × 360 = 288, so the last slice starts at 324. Sweeping its 72
	 * degrees, it ends at 36, centred on 0 degrees, the side facing the secondary chart.
	 */
	protected double getStartAngle4B(int seriesIndex, int categoryindex) {
		if (((DataPoint4Pie)this.getSeries(seriesIndex).getDataPoint(categoryindex)).getPercentValue() < this.smallPercent && seriesIndex != this.getSeriesSize() - 1) {
			return this.getStartAngle();
		} else {
			double tempStartAngle = 0;
			int index = this.getSeriesSize() - 1;
			tempStartAngle = tempStartAngle + this.getPercent(index, categoryindex) * 180.0;
			return tempStartAngle;
		}
	}


	/**
	 * Gives the entry's absolute value over its group's absolute total, so main shares sum to 1
	 * and small shares sum to 1; an empty or all-zero group gives 0 instead of dividing by zero.
	 */
	protected double getPercent(int seriesIndex, int categoryIndex) {
		//得到同一分类且相位相同的所有的饼类型的总的值。
		double tempTotalValue = this.getTotalValue(categoryIndex, this.isMainPie(seriesIndex, categoryIndex));

		//分母为0在这里
		if (tempTotalValue <= 0) {
			return 0;
		}
		return (Math.abs(((DataPoint4Pie)this.getSeries(seriesIndex).getDataPoint(categoryIndex)).getValue()) / tempTotalValue);
	}


	/**
	 * Sums absolute values of either the main group (share at least smallPercent, or the last
	 * series) or the small group, using the same test as isMainPie.
	 */
	protected double getTotalValue(int categoryIndex, boolean isMainFlag) {
		double sigma = 0;
		int size = this.getSeriesSize();

		for (int i = 0; i < size; i++) {
			DataPoint4Pie dp = (DataPoint4Pie)this.getSeries(i).getDataPoint(categoryIndex);
			double percent = dp.getPercentValue();

			if (isMainFlag) {
				if (percent >= this.smallPercent || i == this.getSeriesSize() - 1) {
					sigma = sigma + Math.abs(dp.getValue());
				}
			} else {
				if (percent < this.smallPercent && i != this.getSeriesSize() - 1) {
					sigma = sigma + Math.abs(dp.getValue());
				}
			}
		}

		return sigma;
	}


	protected double changeRadius(int categoryIndex, int seriesIndex, double radius) {
		if (isMainPie(seriesIndex, categoryIndex)) {
			// Labels of the main pie sit outside it; those of small entries sit at 0.7 of the radius.
			return radius * this.OUTSIDE_LABEL_RADIUS_COEFFICIENT;
		} else {
			return radius * SMALLPERCENT_LABEL_RADIUS_COEFFICIENT;
		}
	}


	/**
	 * Does nothing unless p is non-null and highlighting is on. Subtype 2 gets a full-radius
	 * circle around the main pie at p and a half-radius circle around the secondary pie at 0.8 of
	 * the cell; subtype 3 gets only the main pie circle.
	 */
	protected void addHightChartWhenNotSeparate(Point2D p, int categoryIndex, double radius, double width) {
		if (p == null) {
			return;
		}

		Rectangle2D rec = this.getBounds();
		double x = p.getX();
		double x2 = categoryIndex * width + width * SUB_CENTER_COEFFICIENT;

		if (this.isHighChart()) {
			switch (getSubType()) {
				case 2:

					Arc2D.Double arc4pie = new Arc2D.Double((x) - radius, rec.getHeight() / 2 - radius, radius * 2, radius * 2, 0.0, 360.0, Arc2D.OPEN);
					ArcHighLightChart hightChart4pie = new ArcHighLightChart(arc4pie);
					this.addHighLightChart(hightChart4pie);

					Arc2D.Double arc4bar = new Arc2D.Double(
							(x2) - radius / 2, rec.getHeight() / 2 - radius / 2,
							radius, radius, 0.0, 360.0, Arc2D.OPEN);

					hightChart4pie = new ArcHighLightChart(arc4bar);
					this.addHighLightChart(hightChart4pie);
					break;
				case 3:

					Arc2D.Double arc4bar_1 = new Arc2D.Double(
							(x) - radius, rec.getHeight() / 2 - radius,
							radius * 2, radius * 2, 0.0, 360.0, Arc2D.OPEN);

					ArcHighLightChart hightChart4bar = new ArcHighLightChart(arc4bar_1);
					this.addHighLightChart(hightChart4bar);
					break;
			}
		}
	}


	/**
	 * Connectors exist only when the last series, which is always in the main pie, has a positive
	 * share, since the edges of its slice anchor the lines; otherwise null.
	 */
	protected GeneralPath getLinePath(int i, double radius, Point2D centerPoint) {
		if (getSubType() == 2 && getPercent(this.getSeriesSize() - 1, i) > 0) {
			return getLinePath4PieSub(i, radius);
		}
		else if (getSubType() == 3 && getPercent(this.getSeriesSize() - 1, i) > 0) {
			return getLinePath4BarSub(i, radius);
		}
		return null;
	}


	/**
	 * Centers sit at half the glyph height, main entries at 0.3 of the category's cell and small
	 * ones at 0.8; for example cell 300 and category 1 give x 390 and 540.
	 */
	protected Point2D getCenterPoint(DataPoint dp, int seriesIndex, int categoryIndex) {
		double cellWidth = this.getBounds().getWidth() / this.getCategoryCount();
		if (getSubType() == 2 || getSubType() == 3) {
			if (dp.getPercentValue() < this.smallPercent && seriesIndex != this.getSeriesSize() - 1) {
				return new Point2D.Double(categoryIndex * cellWidth + SUB_CENTER_COEFFICIENT * cellWidth,
						this.getBounds().getHeight() / 2);
			} else {
				return new Point2D.Double(categoryIndex * cellWidth + 0.3 * cellWidth, this.getBounds().getHeight() / 2);
			}
		}

		return null;
	}


	/**
	 * Main entries get a full-radius slice, small ones a half-radius slice (subtype 2) or a bar
	 * (subtype 3), all at the center chosen by getCenterPoint.
	 */
	protected Shape getArc2D(Point2D centerPoint, double radius, double da,
			int seriesIndex, int categoryIndex, DataPoint dp) {
		if (dp.getPercentValue() >= this.smallPercent || seriesIndex == this.getSeriesSize() - 1) {
			return this.getDataPointShape(centerPoint, da, radius, seriesIndex, categoryIndex); //大饼图
		}

		if (this.getSubType() == 2) {
			return this.getDataPointShape(centerPoint, da, radius / 2, seriesIndex, categoryIndex); //小饼
		} else if (this.getSubType() == 3) {
			return get4PieBar(seriesIndex, categoryIndex, centerPoint, radius / 2);
		}

		return null;
	}


	/**
	 * The bar is barWidth wide and twice as tall, centred on centerPoint, and each small entry
	 * stacks below the earlier ones by its in-group share. For example radius 80 gives barWidth 40
	 * and a bar from centerY-40 to centerY+40; an entry of share 0.25 after earlier shares of 0.5
	 * starts at centerY and is 20 tall.
	 */
	private Rectangle2D get4PieBar(int seriesIndex, int categoryIndex, Point2D centerPoint, double barWidth) {
		double currentPercent = 0;

		// Only the earlier small entries stack above this one in the bar.
		for (int i = 0; i < seriesIndex; i++) {
			if (!this.isMainPie(i, categoryIndex)) {
				currentPercent = currentPercent + this.getPercent(i, categoryIndex);
			}
		}

		double percent = this.getPercent(seriesIndex, categoryIndex);

		return new Rectangle2D.Double(centerPoint.getX() - barWidth / 2, centerPoint.getY() - barWidth + currentPercent * (2 * barWidth), barWidth, 2 * barWidth * percent);
	}


	/**
	 *
	 * 连接线相关
	 *
	 */
	private GeneralPath getLinePath4BarSub(int i, double radius) {
		GeneralPath linePath = new GeneralPath();
		double cellWidth = this.getBounds().getWidth() / this.getCategoryCount();
		// Center of the bar; get4PieBar with barWidth radius/2 puts its left corners at x -
		// radius/4 and y ± radius/2, where the connectors end.
		Point2D point1 = new Point2D.Double(i * cellWidth + SUB_CENTER_COEFFICIENT * cellWidth,
				this.getBounds().getHeight() / 2); //小饼中心点
		DataPoint dp = this.getSeries(this.getSeriesSize() - 1).getDataPoint(i);

		//如果说<0.05的得到的高低点
		Point2D lowY = null, highY = null;
		Arc2D arc = (Arc2D)((DataPoint4Pie)dp).getShape();
		// Screen y grows downward, so lowY is the edge of the last series' slice nearer the top
		// and highY the edge nearer the bottom.
		lowY = arc.getEndPoint().getY() > arc.getStartPoint().getY() ? arc.getStartPoint() : arc.getEndPoint(); //准确的小饼图的起点
		highY = arc.getEndPoint().getY() > arc.getStartPoint().getY() ? arc.getEndPoint() : arc.getStartPoint();

		// A slice centred on 0 degrees that spans 180 degrees or more has its edge points at or
		// left of its center, so the anchors are rebuilt on the circle at the angle getAngle4Pie
		// gives, mirrored above and below the center.
		if (arc.getAngleExtent() >= 180) {
			Point2D.Double pieCenterPoint = new Point2D.Double(arc.getCenterX(), arc.getCenterY());
			Point2D.Double tempPoint = new Point2D.Double(point1.getX() - radius / 4, point1.getY() - radius / 2);
			double hudu = getAngle4Pie(radius, pieCenterPoint, tempPoint);
			lowY = new Point2D.Double(pieCenterPoint.getX() + Math.cos(hudu) * radius, pieCenterPoint.getY() - Math.sin(hudu) * radius);
			highY = new Point2D.Double(pieCenterPoint.getX() + Math.cos(hudu) * radius, pieCenterPoint.getY() + Math.sin(hudu) * radius);
		}

		if (point1 != null) {
			// The upper connector runs from the bar's top-left corner to the upper slice anchor;
			// the lower one runs from the lower anchor to the bottom-left corner.
			linePath.moveTo((float)(point1.getX() - radius / 4), (float)(point1.getY() - radius / 2));
			linePath.lineTo((float)lowY.getX(), (float)lowY.getY());
		}

		if (point1 != null) {
			linePath.moveTo((float)highY.getX(), (float)highY.getY());
			linePath.lineTo((float)(point1.getX() - radius / 4), (float)(point1.getY() + radius / 2));
		}

		return linePath;

	}


	private GeneralPath getLinePath4PieSub(int i, double radius) {
		GeneralPath linePath = new GeneralPath();
		DataPoint dp = this.getSeries(this.getSeriesSize() - 1).getDataPoint(i);

		//如果说<0.05的得到的高低点
		Point2D lowY = null, highY = null;
		Arc2D arc = (Arc2D)((DataPoint4Pie)dp).getShape();
		lowY = arc.getEndPoint().getY() > arc.getStartPoint().getY() ? arc.getStartPoint() : arc.getEndPoint(); //准确的小饼图的起点
		highY = arc.getEndPoint().getY() > arc.getStartPoint().getY() ? arc.getEndPoint() : arc.getStartPoint();
		// These are the topmost and bottommost points of the secondary pie; either is null when
		// the category has no small entries, and then that connector is skipped.
		Point2D point4Small = this.getPoint(i, true);
		Point2D point4Big = this.getPoint(i, false);

		// Same mirrored rebuild as for the bar, aimed at the secondary pie's top and bottom
		// points.
		if (arc.getAngleExtent() >= 180) {
			Point2D.Double pieCenterPoint = new Point2D.Double(arc.getCenterX(), arc.getCenterY());
			double hudu = getAngle4Pie(radius, pieCenterPoint, point4Small);
			lowY = new Point2D.Double(pieCenterPoint.getX() + Math.cos(hudu) * radius, pieCenterPoint.getY() - Math.sin(hudu) * radius);
			hudu = getAngle4Pie(radius, pieCenterPoint, point4Big);
			highY = new Point2D.Double(pieCenterPoint.getX() + Math.cos(hudu) * radius, pieCenterPoint.getY() + Math.sin(hudu) * radius);
		}

		if (point4Small != null) {
			linePath.moveTo((float)point4Small.getX(), (float)point4Small.getY());
			linePath.lineTo((float)lowY.getX(), (float)lowY.getY());
		}

		if (point4Big != null) {
			linePath.moveTo((float)highY.getX(), (float)highY.getY());
			linePath.lineTo((float)point4Big.getX(), (float)point4Big.getY());
		}

		return linePath;
	}


	/**
	 * Scans the small entries' slices and returns the highest point (smallest y) of their bounds
	 * when isInSide is true, otherwise the lowest, with x placed on the right of the slice's
	 * circle at that height. For example r 20, center y 100 and bounds top 90 give asin(0.5) = π/6
	 * and x = centerX + 17.3.
	 */
	protected Point2D getPoint(int i, boolean isInSide) {
		Point2D richPoint = null;
		int size = this.getSeriesSize();

		for (int j = 0; j < size; j++) {
			DataPoint4Pie dp = (DataPoint4Pie)this.getSeries(j).getDataPoint(i);
			Arc2D arc = (Arc2D)dp.getShape();

			if (dp.getPercentValue() < this.smallPercent && j != this.getSeriesSize() - 1) {
				//visible --- 内侧
				Rectangle2D rectangle = arc.getBounds2D();
				double startPointY = 0;

				if (isInSide) {
					startPointY = rectangle.getY();
				} else {
					startPointY = rectangle.getY() + rectangle.getHeight();
				}

				double r = arc.getWidth() / 2;
				double centerY = arc.getCenterY();

				// 弧度转角度再转回弧度
				double hudu = Math.PI * (Math.asin(Math.max(-1.0, Math.min(1.0, (centerY - startPointY) / r))) * 180.0 / Math.PI) / 180.0;
				double x = arc.getCenterX() + r * Math.cos(hudu);
				double y = startPointY;

				//每层总有个顶端那个最高
				if (richPoint == null || ((isInSide && y <= richPoint.getY()) || (!isInSide && y >= richPoint.getY()))) {
					richPoint = new Point2D.Double(x, y);
				}
			}
		}

		return richPoint;
	}


	/**
	 * Same main-membership test that the other methods repeat inline: share at least smallPercent,
	 * or the last series.
	 */
	protected boolean isMainPie(int seriesIndex, int categoryIndex) {
		// 现在默认最后一个系列是主系列
		return ((DataPoint4Pie)this.getSeries(seriesIndex).getDataPoint(categoryIndex)).getPercentValue() >= this.smallPercent || seriesIndex == this.getSeriesSize() - 1;
	}


	/**
	 * 打包成写入XML的JSONObject
	 * @return 打包后的XML的JSONObject
	 * @throws JSONException
	 */
	public JSONObject toJSONObject() throws JSONException {
		// Adds the inherited start angle and separation flag, plus this class's subtype and
		// threshold, to the parent's JSON.
		JSONObject jo = super.toJSONObject();
		jo.put("startAngle", this.startAngle);
		jo.put("isSeparateOut", this.isSeparateOut);
		jo.put("subType", this.subType);
		jo.put("smallPercent", this.smallPercent);

		return jo;
	}
}
