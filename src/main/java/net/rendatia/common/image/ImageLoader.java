package net.rendatia.common.image;

import javax.microedition.lcdui.Image;

public class ImageLoader
{
    /**
     * The cached image when there is one, else the image read from path; null when it can't be
     * read.
     */
    public static Image load(String path, Image cached)
    {
        if (cached != null) {
            return cached;
        }
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
