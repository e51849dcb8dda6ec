/*
 * Callback carrying a tapped video's URL and list position.
 */
package solnenor.funnyvideostatus.adapter;

public interface VLRItemClickListener {
    public void VLRItemClick(String videoPath, int postion);
}
