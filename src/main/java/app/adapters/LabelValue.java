/*
 * Plain holder for a label, its value and an order number.
 */
package app.adapters;

public class LabelValue {
    public int order;
    public String label;
    public String value;
}
