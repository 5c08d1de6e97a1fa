/*
 * Loads an image for a formula from a path, with optional cache bypass and optional stretching to
 * a given size. run checks the arguments and asks readImageFromPath for the image, which tries the
 * path as given and then the same path under the parent of the current environment's directory.
 * When width and height are supplied, run passes the image to drawExtendImage. Any exception along
 * the way is logged and turned into the ERROR_NAME result.
 */
package com.fr.script.function;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.GraphHelper;
import com.fr.script.AbstractFunction;
import com.fr.script.Function;
import com.fr.script.Primitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * 显示图片. 
 */
public class TOIMAGE extends AbstractFunction {
    public Object run(Object[] a) {
        if (a.length < 1) {
            return Primitive.ERROR_NAME;
        }

        Object path = a[0];

        // 增加是否用cache功能.
        boolean useCache = true;
        if (a.length > 1) {
            // Parsing the text as a Boolean gives true only for "true" in any letter case, so a
            // second argument like "yes" or "1" turns the cache off.
            useCache = new Boolean(a[1].toString()).booleanValue();
        }

        if (path instanceof String) {

            try {
                Image image = readImageFromPath(path, useCache);

                // 扩展长宽显示
                if (a.length > 3) {
                    // Width and height come from the third and fourth arguments, so with exactly
                    // three arguments the width is ignored and the image is returned unscaled.
                    image = (Image) drawExtendImage(a, image);
                }
                // When neither lookup finds the image and no size is given, this returns null
                // rather than ERROR_NAME.
                return image;

            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }

        return Primitive.ERROR_NAME;
    }

    private Image readImageFromPath(Object path, boolean useCache) {
        String spath = (String)path;
        // One trailing slash or backslash is dropped, so "d:/pics/a.png/" becomes "d:/pics/a.png".
        if(spath.endsWith("/") || spath.endsWith("\\")){
            path = ((String)path).substring(0, ((String)path).length()-1);
        }
        Image image = null;
        String imagePath = ((String)path).trim();
        image = useCache ? BaseUtils.readImageWithCache(imagePath) : BaseUtils.readImage(imagePath);

        // 如果读不出来,再做处理. 不是本路径的情况.
        if (image == null && FRContext.getCurrentEnv() != null && StringUtils.isNotBlank(((String)path))) {
            String fpath = FRContext.getCurrentEnv().getPath();

            StringBuffer buffer = new StringBuffer();
            File fdir = new File(fpath);
            String parent = fdir.getParent();
            // For example, an environment path "/srv/app/WEB-INF" and image "img/a.png" give
            // "/srv/app/img/a.png" where the separator is "/".
            String ppath = buffer.append(parent).append(File.separator).append(imagePath).toString();

            image = useCache ? BaseUtils.readImageWithCache(ppath) : BaseUtils.readImage(ppath);
        }

        return image;
    }

    private Object drawExtendImage(Object[] a, Image image) {
        int realX = 0, realY = 0;
        int realWidth = this.getRealSize(a[2], image.getWidth(null));
        int realHeight = this.getRealSize(a[3], image.getHeight(null));

        // A size of 0, such as "0%" or a percentage that truncates to 0, returns the original
        // image unscaled.
        if (realHeight == 0 || realWidth == 0) {
            // 防御
            return image;
        } else {
            // ARGB格式.
            BufferedImage newImage = GraphHelper.createBufferedImage(realWidth, realHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = newImage.createGraphics();
            g.setPaint(Color.WHITE);

            GraphHelper.paintImage(g, realWidth, realHeight, image, 2, -1, realX, -1, -1);

            return newImage;
        }
    }

    private int getRealSize(Object wh, int imageSize) {
        String whs = wh.toString();
        int realWH = 0;
        if (whs.indexOf("%") != -1) {
            // A value containing "%" is read as a percentage of the image's own size, with its
            // last character dropped: "50%" of a 200-pixel width gives 100, and "33%" of 10 gives
            // 3.3, truncated to 3.
            realWH = (int) (imageSize * (Double.parseDouble(whs.substring(0, whs.length() - 1)) / 100));
        } else {
            // Plain values must be whole numbers. "300.5" throws NumberFormatException, which run
            // logs before returning ERROR_NAME.
            realWH = Integer.parseInt(whs);
        }
        return realWH;
    }

    public Function.Type getType() {
        return OTHER;
    }

    public String getCN() {
        return "TOIMAGE(path):显示指定路径下的图片。此处默认开启了图片缓存功能以加速报表的生成.\n" +
        	"如不需要缓存，请在参数后面追加值FALSE，例如：TOIMAGE(\"D:/fr.png\",false).\n" +
			"如需要指定图片大小,拉伸显示, 则需要添加参数,TOIMAGE(patch, true, width, height).\n" +
			"示例:=toimage(\"d:/1.jpg\", true, \"50%\", 300), 第三个参数为指定宽度, 第四个参数为指定高度.\n" +
			"如果参数为整数, 则直接写数字, 如果为百分比, 则需要加上引号, 如\"300%\"";
    }

    public String getEN() {
        return "TOIMAGE (path): display images under the specified path. Here enabled by default image cache to speed up report generation capabilities.\n" +
			"If no cache, appending the value of the parameter FALSE, for example:TOIMAGE(\"D:/fr.png\",false).\n" +
			"If you need to specify the image size, stretch, you need to add parameters: TOIMAGE(patch, true, width, height).\n" +
			"eg, =toimage(\"d:/1.jpg\", true, \"50\", 300), The third parameter to specify the width, the fourth parameter is the height specified.\n" +
			"If the parameter is an integer, write directly to digital, as a percentage, you need the quotation marks, such as \"300%\"";
    }

}
