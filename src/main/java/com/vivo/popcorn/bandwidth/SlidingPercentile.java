package com.vivo.popcorn.bandwidth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A bounded sliding percentile
 */
public class SlidingPercentile {

    /**
     * sortOrder records how samples is currently ordered, so a sort runs only when the wanted
     * order differs. NONE is the starting state.
     */
    private static final int SORT_ORDER_NONE = -1;
    private static final int SORT_ORDER_BY_INDEX = 1;
    private static final int SORT_ORDER_BY_VALUE = 0;

    /**
     * Up to five removed Sample objects are kept for reuse by addSample. Any beyond that are
     * dropped.
     */
    private static final int MAX_RECYCLED_SAMPLES = 5;

    private static final Comparator<Sample> INDEX_COMPARATOR =
            new Comparator<Sample>() {
                @Override
                public int compare(Sample a, Sample b) {
                    return a.index - b.index;
                }
            };

    private static final Comparator<Sample> VALUE_COMPARATOR =
            new Comparator<Sample>() {
                @Override
                public int compare(Sample a, Sample b) {
                    return a.value < b.value ? -1 : b.value < a.value ? 1 : 0;
                }
            };

    private final Sample[] recycledSamples;
    private final ArrayList<Sample> samples;
    /**
     * Cap on the summed weight of retained samples. Older weight beyond it is trimmed in
     * addSample.
     */
    private final int maxWeight;

    private int sortOrder;
    private int nextSampleIndex;
    /**
     * After each addSample, this equals the sum of the weights in samples and is at most
     * maxWeight.
     */
    private int totalWeight;
    private int recycledSampleCount;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        recycledSamples = new Sample[MAX_RECYCLED_SAMPLES];
        samples = new ArrayList<Sample>();
        sortOrder = SORT_ORDER_NONE;
    }

    public void addSample(int weight, float value) {
        // Index order puts the oldest sample at position 0, which the trimming loop below relies
        // on.
        sortByIndex();
        Sample newSample;
        if (recycledSampleCount > 0) {
            newSample = recycledSamples[--recycledSampleCount];
        } else {
            newSample = new Sample();
        }
        newSample.index = nextSampleIndex++;
        newSample.weight = weight;
        newSample.value = value;
        samples.add(newSample);
        totalWeight += weight;

        // A whole oldest sample is dropped while its weight fits inside the excess. Otherwise it
        // keeps only the remainder. Example: with maxWeight 2000 and weights 800 and 900, adding
        // 700 makes 2400, an excess of 400. The 800 sample shrinks to 400 and the total returns to
        // 2000.
        while (totalWeight > maxWeight) {
            // Remove the oldest sample
            int excessWeight = totalWeight - maxWeight;
            Sample oldestSample = samples.get(0);
            if (oldestSample.weight <= excessWeight) {
                totalWeight -= oldestSample.weight;
                samples.remove(0);
                if (recycledSampleCount < MAX_RECYCLED_SAMPLES) {
                    recycledSamples[recycledSampleCount++] = oldestSample;
                }
            } else {
                oldestSample.weight -= excessWeight;
                totalWeight -= excessWeight;
            }
        }
    }
    /**
     * Weighted percentile. After sorting by value it walks up from the smallest, summing weights,
     * and returns the first value whose running weight reaches percentile * totalWeight. Example:
     * values 1, 5, 9 with weights 1, 1, 2 at 0.5 give a target of 2, reached at value 5. With no
     * samples the result is NaN.
     */
    public float getPercentile(float percentile) {
        sortByValue();
        float desiredWeight = percentile * totalWeight;
        int accumulatedWeight = 0;
        for (int i = 0; i < samples.size(); i++) {
            Sample currentSample = samples.get(i);
            accumulatedWeight += currentSample.weight;
            if (accumulatedWeight >= desiredWeight) {
                return currentSample.value;
            }
        }
        // Clamp to maximum
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    /**
     * The sort is skipped when the list is already in index order. getPercentile leaves it sorted
     * by value, so the next addSample sorts again.
     */
    private void sortByIndex() {
        if (sortOrder != SORT_ORDER_BY_INDEX) {
            Collections.sort(samples, INDEX_COMPARATOR);
            sortOrder = SORT_ORDER_BY_INDEX;
        }
    }

    private void sortByValue() {
        if (sortOrder != SORT_ORDER_BY_VALUE) {
            Collections.sort(samples, VALUE_COMPARATOR);
            sortOrder = SORT_ORDER_BY_VALUE;
        }
    }

    private static class Sample {
        public int index;
        public int weight;
        public float value;
    }

}
