/*
 * Resolves script names for a Calculator: it asks the parent namespace first, then checks its own
 * map of stored values, then falls back to built-in literals and cell references. Stored values
 * sit in Variable holders, so assigning a name again updates the existing holder. A null value is
 * stored as Primitive.NULL, which keeps a null return from getVariable meaning only "name not
 * found". modifyParent returns a namespace that shares this one's variable map but has a different
 * parent.
 */
package bof.complexreport.report.script.core;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.script.AbstractNameSpace;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.NameSpace;
import bof.complexreport.report.script.Primitive;

import java.util.HashMap;

public class DefaultNameSpace extends AbstractNameSpace {

    /** parent NameSpace */
    private NameSpace parent;
    /**
     * Maps each name to its Variable holder and is created in the constructor; modifyParent hands
     * this same map instance to the new namespace.
     */
    private HashMap variables = null;

    private static class Variable {
        Object value;

        public Object getValue() {
            return value;
        }


        public void setValue(Object value) {
            // Storing Primitive.NULL instead of null keeps a bound-but-null name from looking
            // unbound to getVariable.
            if (value == null) {
                this.value = Primitive.NULL;
            } else {
                this.value = value;
            }
        }


        public Variable(Object value) {
            setValue(value);
        }
    }


    public DefaultNameSpace() {
        this(null);
    }

    public DefaultNameSpace(NameSpace parent) {
        this.parent = parent;
        variables = new HashMap();
    }


    /**
     * The returned namespace shares this map rather than copying it, so setVariable on either one
     * is visible through both; only the parent differs.
     */
    public DefaultNameSpace modifyParent(NameSpace parent) {
        DefaultNameSpace dns = new DefaultNameSpace();
        dns.variables = variables;
        dns.parent = parent;

        return dns;
    }

    /**
     * get the parent of current space.
     *
     * @return the parent of current space
     */
    public NameSpace getParent() {
        return parent;
    }

    /**
     * set the parent of current space.
     *
     * @param parent the parent of current space
     */
    public void setParent(NameSpace parent) {
        this.parent = parent;
    }

    /**
     * A parent binding shadows a local one because the parent is asked first; the result is null
     * only when every stage below fails to match.
     */
    public Object getVariable(String name, Calculator calculator) {
        Object obj = null;

        if (parent != null) {
            obj = parent.getVariable(name, calculator);
        }

        if (obj == null && variables != null) {

            Variable variable = (Variable) variables.get(name);
            obj = unwrapVariable(variable);
        }

        if (obj == null) {
            // These literal names apply only when nothing is bound to them, so a variable named
            // "true" would override Boolean.TRUE.
            if (name.equals("null")) {
                obj = Primitive.NULL;
            } else if (name.equals("true")) {
                obj = Boolean.TRUE;
            } else if (name.equals("false")) {
                obj = Boolean.FALSE;
            } else if (name.equals("$$$") || name.matches("\\$" + "\\w+")) {
                obj = Primitive.NULL;
            } else if (name.matches("((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+(:((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+)*")) {
                try {
                    obj = ScriptUtils.parseCellElementList(calculator, name);
                } catch (ErrorValueException e) {
                    FRCoreContext.log(e);
                    obj = "#VALUE?";
                }
            }
        }

        return obj;
    }

    public void setVariable(String name, Object value) {
        if (value == null) {
            value = Primitive.NULL;
        }
        // An existing holder is reused, so namespaces that share this map through modifyParent see
        // the new value.
        Variable existing = (Variable) variables.get(name);
        if (existing != null) {
            existing.setValue(value);
        } else {
            variables.put(name, new Variable(value));
        }

    }

    private Object unwrapVariable(Variable variable) {
        return variable != null ? variable.getValue() : null;
    }
}
