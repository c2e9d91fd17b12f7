/*
 * Collects text lines in the order they are added, with count tracking how many, so that callers
 * can size an array for fill.
 */
import java.util.Vector;

/*
 * 按顺序保存的文本行
 */
public final class LineWrapper
{
    public int     count   = 0;                                                                    // 行数
    private Vector lines   = new Vector();                                                         // 各行文本

    public void add(String line)
    {
        lines.addElement(line);
        count++;
    }

    // 把各行按顺序复制到dst，dst至少需要count个元素
    public void fill(String[] dst)
    {
        lines.copyInto(dst);
    }
}
