/*
 * Stand-in for me.toptas.fancyshowcase.FancyShowCaseQueue (the showcase library), which no
 * registry here serves. Own code written from the app's calls.
 */
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows showcase views one after another: each next one once the one before is dismissed.
 */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> mViews = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        mViews.add(view);
        return this;
    }

    /**
     * Shows the next view in the queue, if any; its dismissal shows the one after it.
     */
    public void show() {
        FancyShowCaseView next = mViews.poll();
        if (next != null) {
            next.show(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }
}
