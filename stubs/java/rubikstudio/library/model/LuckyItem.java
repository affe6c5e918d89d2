// Replacement for the LuckyWheel library's item model (rubikstudio.library.model.LuckyItem):
// label text, icon drawable id and sector colour (ARGB).
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
