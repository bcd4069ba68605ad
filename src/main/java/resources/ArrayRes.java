package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (string arrays) read by the code; the values come from the
 * generated R.
 */
public abstract class ArrayRes {
    public static int report_label_values = R.array.report_label_values;
    public static int report_labels = R.array.report_labels;
}
