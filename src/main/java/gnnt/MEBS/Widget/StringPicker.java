/*
 * A NumberPicker whose values 0 to n-1 show the n given strings; the selected position is the
 * picker's value.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A picker with one row a string.
 */
public class StringPicker extends NumberPicker {

    public StringPicker(Context context) {
        super(context);
        // Blocks focus on the picker's inner text field, so a tap does not open it for typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setDisplayString(String[] displayString) {
        // Clearing the old strings first lets the range change, because NumberPicker rejects a
        // string array shorter than its range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayString.length - 1);
        setDisplayedValues(displayString);
    }

    public void setSelectionPosition(int position, boolean smooth) {
        setValue(position);
    }

    public int getSelectionPosition() {
        return getValue();
    }
}
