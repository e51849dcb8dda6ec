/*
 * Holds static, app-wide state shared between screens: lists of video and category models and the
 * index of the tapped video. All of it lives for the whole process and is read and written without
 * locking.
 */
package solnenor.funnyvideostatus.global;

import java.util.ArrayList;

import solnenor.funnyvideostatus.model.CategoriesModel;
import solnenor.funnyvideostatus.model.SingleVideoModel;

public class Default {

    public static String APP_NAME = "Video Status";

    /**
     * Set on each row tap in SingleListFragment.
     */
    public static int video_pos = 0;

    public static ArrayList<SingleVideoModel> singlevideo = new ArrayList();
    public static ArrayList<SingleVideoModel> latestvideo = new ArrayList();
    public static ArrayList<SingleVideoModel> categoriesvideo = new ArrayList();

    public static ArrayList<String> categories_name = new ArrayList();

    public static ArrayList<CategoriesModel> categories_name2 = new ArrayList();

    public static ArrayList<String> downloadedvideo = new ArrayList<>();
}
