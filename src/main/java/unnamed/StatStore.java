package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Sends statistics read from the database through the request handler. */
public class StatStore {
    private final RequestHandler handler;

    public StatStore(RequestHandler handler) {
        this.handler = handler;
    }

    public void store(List<Stat> stats) {
        if (!stats.isEmpty()) handler.report(StatUtils.toJson(stats));
    }
}
