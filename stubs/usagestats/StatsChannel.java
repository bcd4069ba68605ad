// Stand-in for the usage-stats SDK's channel (the maker's statistics service can't be had here).
package usagestats;

public enum StatsChannel {
    APP
}
