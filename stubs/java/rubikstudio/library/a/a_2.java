// Replacement for the LuckyWheel library's item model (obfuscated rubikstudio.library.a.a = model.LuckyItem):
// a = label text, b = icon drawable id, c = sector colour (ARGB).
package rubikstudio.library.a;

public class a_2 {
    public String a;
    public int b;
    public int c;
}
