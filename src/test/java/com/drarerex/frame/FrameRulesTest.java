/*
 * Checks three shared helpers of the frame layer. The first is how the worker observer drives a
 * screen's loading and error calls, the second is which strings pass the email check, and the
 * third is how time values are read and durations printed. Observer calls are recorded through a
 * reflective proxy rather than a real screen.
 */
package com.drarerex.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;

@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    /** A screen's view that records the calls the observers make on it. */
    private static BaseView recordingView(List<String> calls) {
        // Each call is stored by name and returns null. When a call carries a single String, ":"
        // and the argument are appended, e.g. "showErrorMessage:boom".
        return (BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(), new Class<?>[]{BaseView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
    }

    /**
     * The list is read as soon as subscribe returns. Single.just and Single.error emit during
     * subscribe, so the view calls must already have happened by then.
     */
    private static List<String> run(Single<String> work, boolean changeContentState, boolean showError) {
        List<String> calls = new ArrayList<>();
        work.subscribe(new WorkerDisposableSingleObserver<>(recordingView(calls), changeContentState, showError));
        return calls;
    }

    @Test
    public void workerObserverRoutesLoadingSuccessAndErrorsToTheView() {
        // With content state on, loading is shown and hidden around each result. An
        // UnknownHostException maps to showNetworkError, and other errors map to showErrorMessage
        // with their message. showError false drops the error call, and content state off makes no
        // calls at all.
        assertEquals(List.of("showLoading", "hideLoading"), run(Single.just("ok"), true, true));
        assertEquals(List.of("showLoading", "hideLoading", "showNetworkError"),
                run(Single.error(new UnknownHostException("offline")), true, true));
        assertEquals(List.of("showLoading", "hideLoading", "showErrorMessage:boom"),
                run(Single.error(new IllegalStateException("boom")), true, true));
        assertEquals(List.of("showLoading", "hideLoading"), run(Single.error(new IllegalStateException("quiet")), true, false));
        assertEquals(List.of(), run(Single.just("ok"), false, true));
    }

    @Test
    public void emailCheckerAcceptsOnlyWholeAddresses() {
        // Surrounding spaces pass. An address with no domain, an inner space or a host without a
        // dot fails, and so does null.
        assertTrue(EmailChecker.isValid(" ana.ruiz+events@mail.example.org "));
        assertFalse(EmailChecker.isValid("ana.ruiz@"));
        assertFalse(EmailChecker.isValid("ana ruiz@mail.example.org"));
        assertFalse(EmailChecker.isValid("ana@localhost"));
        assertFalse(EmailChecker.isValid(null));
    }

    @Test
    public void dateHelperReadsSecondsMillisAndIsoTimesAndFormatsDurations() {
        assertEquals(1_700_000_000_000L, DateHelper.toMillis(1_700_000_000L));
        assertEquals(1_700_000_000_000L, DateHelper.toMillis(1_700_000_000_000L));
        assertEquals(1_700_000_000_000L, DateHelper.toMillis("2023-11-14T22:13:20Z"));
        assertEquals(0L, DateHelper.toMillis("not a time"));
        // 3,909,000 ms is 1 h 5 min 9 s, so the default prints hours and minutes, "1:05", and
        // 900,000 ms prints "0:15". With the three flags set, seconds are added: "1:05:09".
        assertEquals("1:05", DateHelper.formatDuration(3_909_000));
        assertEquals("0:15", DateHelper.formatDuration(900_000));
        assertEquals("1:05:09", DateHelper.formatDuration(3_909_000, true, true, true));
    }
}
