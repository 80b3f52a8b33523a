package com.jalnevan.duaanasbinmalik;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the activities: the favourites file, the topics of a part and the font of the
 * index titles.
 */
public class Common {

    private static Typeface typeface;

    /**
     * The file in the app's own files folder that holds the favourite pages.
     */
    public static String getSerializeFilePath(Context context) {
        return new File(context.getFilesDir(), "favourites.ser").getPath();
    }

    public static void serializeObject(Object object, String path) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static Object deSerializeObject(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The topics of a part from the arrays part<n>Titles and part<n>Pages; null for a part that
     * has none.
     */
    public static List<Topic> getTopicList(Context context, int partNumber) {
        Resources resources = context.getResources();
        int titlesId = resources.getIdentifier("part" + partNumber + "Titles", "array", context.getPackageName());
        int pagesId = resources.getIdentifier("part" + partNumber + "Pages", "array", context.getPackageName());
        if (titlesId == 0 || pagesId == 0) {
            return null;
        }
        String[] titles = resources.getStringArray(titlesId);
        int[] pages = resources.getIntArray(pagesId);
        List<Topic> list = new ArrayList<Topic>();
        for (int i = 0; i < titles.length; i++) {
            list.add(new Topic(i + 1, pages[i], titles[i]));
        }
        return list;
    }

    /**
     * The font of the index titles, created once from the assets and kept.
     */
    public static Typeface getTypeFace(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        return typeface;
    }
}
