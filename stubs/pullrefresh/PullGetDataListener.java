// Stand-in for the maker's pull-to-refresh library listener: called when a pull asks for data.
package pullrefresh;

public interface PullGetDataListener {
    void startGetData();
}
