package com.fr.web.core.service;

import com.fr.web.core.ReportSessionIDInfor;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The printer offsets of the clients, by client address, in millimetres.
 */
public class SetPrinterOffsetService {
    /**
     * Keyed by client address, so clients behind one address share an offset; guarded by its own
     * lock.
     */
    private static final Map offsets = new HashMap();

    public static void setOffset(String remoteAddress, Point2D offset) {
        synchronized (offsets) {
            offsets.put(remoteAddress, offset);
        }
    }

    /**
     * @return the offset of the session's client; none when the client set none
     */
    public Point2D getOffsetBySessionIDInfor(ReportSessionIDInfor sessionIDInfor) {
        synchronized (offsets) {
            Point2D offset = (Point2D) offsets.get(sessionIDInfor.getRemoteAddress());
            // A fresh zero offset when none was set; otherwise the stored object itself.
            return offset == null ? new Point2D.Double(0, 0) : offset;
        }
    }
}
