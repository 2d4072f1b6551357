/*
 * Exercises the live-data helpers with forever observers, so no lifecycle owner is involved. The
 * tests cover one-shot events, values combined from one to three sources, a previous/current pair,
 * and a value recomputed against the clock on each read. They also check preference-backed values
 * that a freshly built store reads back.
 */
package com.xiaomi.exlivedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.alibaba.fastjson.TypeReference;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AndroidJUnit4.class)
public class ExLiveDataTest {

    @Test
    public void eventLiveDataDeliversAnEventOnce() {
        EventLiveData<String> event = new EventLiveData<>();
        List<String> seen = new ArrayList<>();
        event.observeActionForever(seen::add);
        event.action("go");
        // An observer added after the action gets nothing, so the list still holds only "go": an
        // event reaches only the observers present when it fires.
        event.observeActionForever(s -> seen.add("late " + s));
        assertEquals(Arrays.asList("go"), seen);
        // action() with no argument delivers null as the event value.
        event.action();
        assertEquals(Arrays.asList("go", null), seen);
    }

    @Test
    public void mergedAndMultiSourceLiveDataFollowTheirSources() {
        MutableLiveData<Integer> a = new MutableLiveData<>(1);
        MutableLiveData<Integer> b = new MutableLiveData<>(2);
        MutableLiveData<String> c = new MutableLiveData<>("x");

        // Both sources already hold values, so the sum is readable without any observer: 1 + 2 =
        // 3.
        MergedLiveData<Integer> sum = new MergedLiveData<>(a, b, (x, y) -> x + y);
        assertEquals(3, (int) sum.getValue());
        MergedLiveData<String> doubled = new MergedLiveData<>(c, s -> s + s);
        assertEquals("xx", doubled.getValue());

        List<String> pairs = new ArrayList<>();
        new MultiSourceLiveData2<>(a, b).observeForever2((x, y) -> pairs.add(x + "," + y));
        List<String> triples = new ArrayList<>();
        new MultiSourceLiveData3<>(a, b, c).observe3Forever((x, y, z) -> triples.add(x + "," + y + "," + z));

        // After b becomes 5 and c becomes "y", the sum is 1 + 5 = 6 and doubled is "yy". Only the
        // last entry of each list is checked, as "1,5" and "1,5,y".
        b.setValue(5);
        c.setValue("y");
        assertEquals(6, (int) sum.getValue());
        assertEquals("yy", doubled.getValue());
        assertEquals("1,5", pairs.get(pairs.size() - 1));
        assertEquals("1,5,y", triples.get(triples.size() - 1));
    }

    @Test
    public void previousValueLiveDataKeepsThePreviousValue() {
        MutableLiveData<String> source = new MutableLiveData<>("first");
        PreviousValueLiveData<String> values = new PreviousValueLiveData<>(source);
        List<String> changes = new ArrayList<>();
        values.observeForeverPrevCurr((prev, curr) -> changes.add(prev + ">" + curr));

        // setCurrentValue writes through to the source, and the observer receives the old and new
        // values together as "first>second".
        values.setCurrentValue("second");
        assertEquals("second", source.getValue());
        assertEquals("second", values.getCurrentValue());
        assertTrue(changes.contains("first>second"));
    }

    @Test
    public void timeLiveDataMapsWithTheCurrentTimeOnEachRead() {
        MutableLiveData<Long> lastTime = new MutableLiveData<>(System.currentTimeMillis() - 5000);
        // The mapper gets the stored time and the current time. A time 5000 ms back gives true; a
        // fresh time gives about 0 ms, so false. Each getValue recomputes the result without an
        // observer.
        TimeLiveData<Boolean> olderThanOneSecond = new TimeLiveData<>(lastTime, (last, now) -> now - last > 1000);
        assertEquals(true, olderThanOneSecond.getValue());
        lastTime.setValue(System.currentTimeMillis());
        assertEquals(false, olderThanOneSecond.getValue());
    }

    @Test
    public void spLiveDataStoreValueSurvivesANewStore() throws Exception {
        Field instance = SPLiveDataStore.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a store made in an earlier test keeps that test's Application
        SPLiveDataStore store = SPLiveDataStore.getInstance(ApplicationProvider.getApplicationContext());
        store.getSPLiveData("count", 0L).setValue(7L);
        // The TypeReference carries the List<String> element type, which a plain Class cannot.
        store.getSPLiveData("topics", null, new TypeReference<List<String>>() {
        }).setValue(Arrays.asList("a", "b"));

        // Clearing the singleton again makes getInstance build a new store, so the reads below
        // must come from what was persisted rather than from live-data objects held in memory.
        instance.set(null, null);
        SPLiveDataStore newStore = SPLiveDataStore.getInstance(ApplicationProvider.getApplicationContext());

        assertEquals(7L, (long) newStore.getSPLiveData("count", 0L).getValue());
        assertEquals(Arrays.asList("a", "b"), newStore.getSPLiveData("topics", null, new TypeReference<List<String>>() {
        }).getValue());
        // A key never written comes back with the given default, here null.
        assertNull(newStore.getSPLiveData("missing", null).getValue());
    }
}
