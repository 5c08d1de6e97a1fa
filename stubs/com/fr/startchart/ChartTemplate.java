package com.fr.startchart;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the chart template (a file of charts): its chart collection, written and read as
 * a serialised object stream.
 */
public class ChartTemplate {

    private ChartCollection chartCollection = new ChartCollection();

    public ChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(ChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }

    public void readStream(InputStream in) throws IOException, ClassNotFoundException {
        chartCollection = (ChartCollection)new ObjectInputStream(in).readObject();
    }

    public void export(OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(chartCollection);
        oos.flush();
    }
}
