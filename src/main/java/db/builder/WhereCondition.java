/*
 * Holds one column test for a WHERE clause and renders it as SQL text, keeping the value aside for
 * binding. create sets the operator to a placeholder form, and getValueType reports which Java
 * type the bound value should be treated as.
 */
package db.builder;

import android.text.TextUtils;

import logging.Logger;

public class WhereCondition {

    protected String column;
    protected Object value;

    protected String operator;

    protected String prefix;
    protected String suffix;

    protected WhereCondition() {
    }

    public static WhereCondition create(String column, Object value) {
        WhereCondition query = new WhereCondition();
        query.setColumn(column);
        query.setValue(value);
        // With column "age", toString then gives "age=? ", and the value is bound through the "?".
        query.setOperator("=?");
        return query;
    }

    public WhereCondition setColumn(String column) {
        this.column = column;
        return this;
    }

    public WhereCondition setValue(Object value) {
        this.value = value;
        return this;
    }

    public Object getValue() {
        return value;
    }

    public Class getValueType() throws Exception {
        Class type = String.class;
        // Checks run in this order, so an Integer 5 reports Integer, 5L reports Long and 3.5f
        // reports Float.
        if (value == null || String.class.isInstance(value)) {
            // null and String values are bound as String
        } else if (Integer.class.isInstance(value) || int.class.isInstance(value)) {
            type = Integer.class;
        } else if (Float.class.isInstance(value) || float.class.isInstance(value)) {
            type = Float.class;
        } else if (Double.class.isInstance(value) || double.class.isInstance(value)) {
            type = Double.class;
        } else if (Long.class.isInstance(value) || long.class.isInstance(value)) {
            type = Long.class;
        } else if (Boolean.class.isInstance(value) || boolean.class.isInstance(value)) {
            type = Boolean.class;
        } else {
            // Any other value type, such as a Short or a Date, is logged and rejected with an
            // exception.
            String message = "unknown type obj " + value;
            Logger.error("QueryWhere", message);
            throw new Exception(message);
        }
        return type;
    }

    protected WhereCondition setOperator(String oper) {
        this.operator = oper;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        // The prefix follows a space and runs straight into the column, so it must carry its own
        // separator. With prefix "AND ", the example above renders as " AND age=? ".
        if (!TextUtils.isEmpty(prefix)) {
            query.append(" ").append(prefix);
        }
        query.append(column);
        query.append(operator);
        if (!TextUtils.isEmpty(suffix)) {
            query.append(suffix);
        }
        // The trailing space lets the next fragment be appended directly.
        query.append(" ");
        return query.toString();
    }
}
