package stats;

import com.belrenor.event.ReportEvent;
import com.belrenor.report.EventDispatcher;
import com.example.huayan.App;

/**
 * 转化上报: 把转化代码交给上报模块
 */
public class StatReporter {

    /**
     * The report module's id for a conversion report; EventDispatcher posts only this id.
     */
    private static final int EVENT_ID = 66;

    /**
     * Data type 4 is always reportable, so the code needs no report rule.
     */
    private static final int DATA_TYPE = 4;

    /**
     * volatile plus the second null check mean no thread sees a partly built instance.
     */
    private static volatile StatReporter instance;

    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the code as the label of an event with id 66.
     */
    public void report(String code) {
        // App must be set up first, because the dispatcher is looked up from its context on every
        // report.
        EventDispatcher.getInstance(App.getInstance().getContext()).post(DATA_TYPE, new ReportEvent(EVENT_ID, code));
    }
}
