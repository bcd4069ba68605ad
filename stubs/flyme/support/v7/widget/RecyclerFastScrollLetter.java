// Stand-in for the maker's UI library fast-scroll letter support of a list: c_2 is what a list's
// adapter implements to map a touch on the letter bar to a letter and an item.
package flyme.support.v7.widget;

public class RecyclerFastScrollLetter {

    public interface c_2 {
        /** Adapter position for a touch at this fraction (0..1) of the letter bar. */
        int d(float fraction);

        /** Letter for a touch at this fraction (0..1) of the letter bar. */
        String f(float fraction);
    }
}
