/*
 * Narrows a list of catalogue strings as the user types a search pattern. It works in two stages:
 * first over the bodies from DatabaseAPI, then, once a body is fixed, over that body's numbers.
 * Each call turns the pattern into a regex mask and decides whether the new mask only extends the
 * previous one. If it does, the last results are narrowed; if not, a fresh candidate list is built
 * from the database. filterItems fills the shared result list, and the body, mask and last pattern
 * carry over from one call to the next under a lock.
 */
package com.siemens.simaris.curves.data;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class SearchModel {

    /**
     * A CopyOnWriteArrayList, so callers iterating the returned list see a snapshot while later
     * calls clear and refill it.
     */
    private List<String> mCurrentValues;
    /**
     * The selected body. It is set when the pattern names a body exactly, or when filtering
     * narrows to a single body.
     */
    private String mBody;
    /**
     * Kept only while a body is selected, and used to decide whether the next call can narrow the
     * previous results.
     */
    private String mMask;
    /**
     * Lets repeated patterns that differ only in case be skipped without recomputing.
     */
    private String mLastConstraint;
    private ReentrantLock mLock;

    public SearchModel() {
        mCurrentValues = new CopyOnWriteArrayList<>();
        mBody = null;
        mMask = null;
        mLastConstraint = null;
        mLock = new ReentrantLock();
    }

    /**
     * Returns the live result list, not a copy. A null pattern, or one equal to the previous
     * pattern ignoring case, returns the previous results unchanged.
     */
    public List<String> performFiltering(String pattern) {
        try {
            mLock.lock();

            if (pattern != null
                    && (mLastConstraint == null || !mLastConstraint
                            .equalsIgnoreCase(pattern))) {
                mLastConstraint = pattern;

                String oldMask = mMask;
                String constraint = new StringBuffer(pattern).toString()
                        .toUpperCase(Locale.ENGLISH);

                if (DatabaseAPI.getBodies().contains(constraint)) {
                    mBody = constraint;
                }

                // Wildcards become regex here. "*" becomes ".*", while "?" and "_" match one
                // character. The second replace undoes the doubling of a typed ".*", which the
                // first step turns into "..*". For example, "AB?C" becomes the mask "AB.C.*".
                String mask = constraint.replaceAll("\\*", ".*");
                mask = mask.replaceAll("\\.\\.\\*", ".*");
                mask = mask.replaceAll("\\?", ".");
                mask = mask.replaceAll("_", ".");

                if (!mask.endsWith(".*")) {
                    mask += ".*";
                }

                String maskBody = null;
                String bodyPattern = mBody != null ? mBody.replaceAll("_", ".")
                        : null;

                // The body is kept only if the mask is at least two characters longer than it,
                // that is, at least the trailing ".*". For body "ABC", the mask "ABC.*" has length
                // 5, so maskBody is "ABC". That matches, and the body stays.
                if (bodyPattern != null && mask.length() >= bodyPattern.length() + 2) {

                    maskBody = mask.substring(0, bodyPattern.length());
                }

                // drop the body when the mask no longer starts with it
                if (bodyPattern != null
                        && (maskBody == null || !maskBody.matches(bodyPattern))) {
                    mBody = null;
                }

                if (mBody != null) {
                    mMask = mask;
                } else {
                    mMask = null;
                }

                List<String> candidates;

                // A fresh candidate list is built unless a body is set and the new mask extends
                // the old one. Typing "ABC1" after "ABC" can reuse the current results, but
                // deleting a character cannot.
                if (mBody == null || mMask == null || oldMask == null
                        || !mMask.startsWith(oldMask)) {
                    if (mBody != null) {
                        candidates = new LinkedList<>();
                        if (maskBody != null) {

                            for (String b : DatabaseAPI.getBodies()) {

                                // The match is tried in both directions, so "_" wildcards work
                                // whether they come from the stored body or from the typed text.
                                if (b.length() > maskBody.length()) {
                                    String bn = b.substring(0,
                                            maskBody.length()).replaceAll("_",
                                            ".");

                                    if (bn.matches(maskBody)
                                            || maskBody.matches(bn)) {
                                        candidates.add(b);
                                    }
                                }
                            }
                        }
                        candidates.addAll(DatabaseAPI.getNumbers(mBody));
                    } else {
                        candidates = DatabaseAPI.getBodies();
                    }
                } else {
                    candidates = new LinkedList<>();
                    // Must be a copy: filterItems clears its results list first, and here the
                    // results are mCurrentValues itself.
                    candidates.addAll(mCurrentValues);
                }

                if (!filterItems(mask, mBody, candidates, mCurrentValues)) {
                    // A failed filter clears the mask, so the next call rebuilds its candidates
                    // instead of narrowing empty results.
                    mMask = null;
                } else if (mCurrentValues.size() == 1
                        && (mBody == null || DatabaseAPI.getBodies().contains(
                                mCurrentValues.get(0)))
                        && candidates.contains(mCurrentValues.get(0))) {
                    // A single remaining body becomes the selected body, and the results are
                    // replaced at once by that body's numbers.
                    mBody = mCurrentValues.get(0);
                    filterItems(mask, mBody, DatabaseAPI.getNumbers(mBody),
                            mCurrentValues);
                }
            }
        } catch (ConcurrentModificationException e) {
            // concurrent modification is ignored
        }finally  {
            mLock.unlock();
        }

        return mCurrentValues;
    }

    /**
     * Clears results and refills them from items, returning true only if something was added. p is
     * the mask without "+" signs and without its trailing ".*". An item equal to p replaces all
     * earlier results and ends the loop. For example, with the mask "AB.C.*", p is "AB.C". The
     * item "ABXC12" gives the prefix "ABXC", which matches, so it is added. The item "AB" is too
     * short and is skipped.
     */
    private static boolean filterItems(final String mask, final String body,
            List<String> items, List<String> results) {
        String m;
        String p;
        String b;
        boolean ok = false;

        results.clear();
        b = body != null ? body.replaceAll("_", ".") + ".*" : null;
        p = mask.replaceAll(Pattern.quote("+"), "");
        if (mask.endsWith(".*")) {
            p = p.substring(0, p.length() - 2);
        }

        for (String s : items) {
            m = null;
            try {
                // Items outside the body are added only when they are longer than the body and
                // their prefix, read as a pattern, matches the body.
                if (b == null || s.matches(b)) {

                    if (s.equals(p)) {
                        results.clear();
                        results.add(s);
                        ok = true;
                        break;
                    } else {
                        int length = p.length();
                        String z = s.replaceAll(Pattern.quote("+"), "");
                        if (z.length() >= length) {
                            m = z.substring(0, length).replaceAll("_", ".");
                        }

                        if (m != null
                                && (m.toUpperCase(Locale.ENGLISH).matches(p) || p
                                        .toUpperCase(Locale.ENGLISH).matches(m))) {
                            results.add(s);
                            ok = true;
                        }
                    }
                } else if (body.length() < s.length()
                        && body.matches(s.substring(0, body.length()).replaceAll(
                                "_", "."))) {
                    results.add(s);
                    ok = true;
                }
            } catch (Exception e) {
                // items that are not valid patterns are skipped
            }
        }

        return ok && !results.isEmpty();
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String mBody) {
        this.mBody = mBody;
    }

    public String getMask() {
        return mMask;
    }

    public void setMask(String mMask) {
        this.mMask = mMask;
    }

    /**
     * Clears the shared results and all state, so the next call with any non-null pattern searches
     * from scratch.
     */
    public void close() {
        mCurrentValues.clear();
        mBody = null;
        mMask = null;
        mLastConstraint = null;
    }

}
