/*
 * Evaluates the binary and unary operators of the report script language over boxed values.
 * binaryOperation is the entry point: when a tolerance is given it hands ObjectArray operands to
 * element-wise evaluation; otherwise it normalises both sides with promotePrimitives, requires
 * matching classes and dispatches on the left operand's class to a per-type routine. A non-NaN
 * allow turns comparisons into tolerance checks that yield Boolean.TRUE, or in place of FALSE the
 * signed difference as a Double. Every method is static, and the only shared state is the logger.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.ObjectArray;

import com.galtanor.managereport.metricreport.FreeReportBaseBinding;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class OperationUtils {
    /**
     * Used only to report operand arrays of unequal length in ObjectArrayBinaryOperation.
     */
    private static final Logger log = Logger.getLogger(OperationUtils.class);

    /**
     * Every member is static, so the class is never instantiated.
     */
    private OperationUtils() {
    }

    /**
     * 加减乘除
     *
     * @param left        //左侧的参数
     * @param right       //右侧的参数
     * @param op          操作
     * @param allow       误差范围
     * @return 返回的对象
     * @throws UtilEvalError //转换错误
     */
    public static Object binaryOperation(Object left, Object right, String op, double allow)
            throws UtilEvalError {

        // Element-wise evaluation happens only when allow is a real number; with a NaN allow an
        // ObjectArray goes through promotion and the class check like any other value.
        if (!Double.isNaN(allow) && (left instanceof ObjectArray || right instanceof ObjectArray)) {
            return ObjectArrayBinaryOperation(left, right, op, allow);
        }
        // After this call, null and Primitive.NULL have become Double.NaN, and mixed numeric types
        // share one wrapper class, e.g. Integer 3 with Double 1.5 gives Double 3.0 and Double 1.5.
        Object[] operands = promotePrimitives(left, right);
        left = operands[0];
        right = operands[1];

        // Any pair promotion could not unify fails here, e.g. a Boolean against an Integer, before
        // any operator is looked at.
        if (left.getClass() != right.getClass() && left != Primitive.NULL && right != Primitive.NULL) {
            throw new UtilEvalError("Type mismatch in operator.  "
                    + left.getClass()
                    + " cannot be used with "
                    + right.getClass());
        }
        // End numeric promotion

        try {
            // Only UtilEvalError is wrapped; errors thrown by the per-type routines for unknown
            // operators are left to propagate unchanged.
            return binaryOperationImpl(left, right, op, allow);
        } catch (UtilEvalError e) {
            throw new UtilTargetError("Arithemetic Exception in binary op", e);
        }
    }

    // arg may be numeric
    // classes match type
    // arg may be Primitive.NULL... so can't switch on arg1
    static Object binaryOperationImpl(Object left, Object right, String op, double allow)
            throws UtilEvalError {
        // Null operands are handled first because the per-type branches below cast both sides to
        // the left operand's class.
        if ((left == Primitive.NULL) || (right == Primitive.NULL)) {
            return nullBinaryOperation(left, right, op, allow);
        }

        // BEANSHELL primitive type
        if (left instanceof String) {
            return stringBinaryOperation((String) left, (String) right, op);
        } else if (left instanceof Boolean) {
            return booleanBinaryOperation((Boolean) left, (Boolean) right, op);
        } else if (left instanceof Integer) {
            // A zero right operand sends every Integer operation to double arithmetic, so 7 / 0
            // gives Infinity and 7 % 0 gives NaN instead of an ArithmeticException.
            if ((Integer) right != 0) {
                return intBinaryOperation((Integer) left, (Integer) right, op, allow);
            }
            return doubleBinaryOperation(new Double((Integer) left), new Double((Integer) right), op, allow);
        } else if (left instanceof Long) {
            // A zero Long divisor is routed to double arithmetic too, as for Integer.
            if ((Long) right != 0) {
                return longBinaryOperation((Long) left, (Long) right, op, allow);
            }
            return doubleBinaryOperation(new Double((Long) left), new Double((Long) right), op, allow);
        } else if (left instanceof Float) {
            return floatBinaryOperation((Float) left, (Float) right, op, allow);
        } else if (left instanceof Double) {
            return doubleBinaryOperation((Double) left, (Double) right, op, allow);
        } else if (left instanceof Date) {
            return dateBinaryOperation((Date) left, (Date) right, op);
        } else {
            throw new UtilEvalError("Invalid types in binary operator");
        }
    }

    static Object nullBinaryOperation(Object left, Object right, String op, double allow)
            throws UtilEvalError {

        // Stays Primitive.NULL when both sides are null and the operator is not an equality test,
        // or when the other side is neither a Number nor a String.
        Object result = Primitive.NULL;

        if ((left == Primitive.NULL)) {
            if ("==".equals(op)) {
                result = new Boolean(right == Primitive.NULL);
            } else if ("!=".equals(op) || "<>".equals(op)) {
                result = new Boolean(right != Primitive.NULL);
            } else if (right instanceof Number) {
                // Example: null + 5 is evaluated as 0 + 5.
                result = binaryOperation(new Integer(0), right, op, allow);
            } else if (right instanceof String) {
                result = binaryOperation("", right, op, allow);
            }
        } else if (right == Primitive.NULL) {
            if ("==".equals(op)) {
                result = new Boolean(left == Primitive.NULL);
            } else if ("!=".equals(op) || "<>".equals(op)) {
                result = new Boolean(left != Primitive.NULL);
            } else if (left instanceof Number) {
                result = binaryOperation(left, new Integer(0), op, allow);
            } else if (left instanceof String) {
                result = binaryOperation(left, "", op, allow);
            }
        }

        return result;
    }

    /**
     * Only +, equality and the four ordering operators are accepted; + concatenates the two
     * strings.
     */
    static Object stringBinaryOperation(String lhs, String rhs, String op) {
        int comp;
        if ("+".equals(op)) {
            return lhs + rhs;
        } else if ("==".equals(op)) {
            return ComparatorUtils.equals(lhs, rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            return ComparatorUtils.equals(lhs, rhs) ? Boolean.FALSE : Boolean.TRUE;
        }

        // Only the sign of the comparison result is used below.
        comp = ComparatorUtils.compare(lhs, rhs);

        // ">", "<", ">=", "<="
        if (">".equals(op)) {
            return comp > 0 ? Boolean.TRUE : Boolean.FALSE;
        } else if (">=".equals(op)) {
            return comp >= 0 ? Boolean.TRUE : Boolean.FALSE;
        } else if ("<".equals(op)) {
            return comp < 0 ? Boolean.TRUE : Boolean.FALSE;
        } else if ("<=".equals(op)) {
            return comp <= 0 ? Boolean.TRUE : Boolean.FALSE;
        } else {
            throw new InterpreterError("Unimplemented binary String operator:\n" + lhs + op + rhs);
        }
    }

    /**
     * Both operands are already evaluated before this call, so || and && do not short-circuit
     * here.
     */
    static Boolean booleanBinaryOperation(Boolean left, Boolean right, String op) {
        boolean lhs = left;
        boolean rhs = right;

        if ("==".equals(op)) {
            return (lhs == rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            return (lhs == rhs) ? Boolean.FALSE : Boolean.TRUE;
        } else if ("||".equals(op)) {
            return (lhs || rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("&&".equals(op)) {
            return (lhs && rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else {
            throw new InterpreterError("unimplemented binary bool operator:\n" + left + op + right);
        }

    }

    /**
     * When allow is a number, each comparison returns Boolean.TRUE or, when it fails, the
     * difference lhs - rhs as a Double rather than Boolean.FALSE.
     */
    static Object intBinaryOperation(Integer left, Integer right, String op, double allow) {
        int lhs = left;
        int rhs = right;
        int compValue = lhs - rhs;

        if ("<".equals(op)) {
            if (!Double.isNaN(allow)) {
                // Example: 5 < 3 with allow 1 tests 5 < 4, which fails, so the result is the
                // Double 2.0.
                return (lhs < rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs < rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow > rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs > rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("==".equals(op)) {
            if (!Double.isNaN(allow)) {
                // Example: 10 == 9 with allow 2 gives TRUE because |1| <= 2; with allow 0.5 it
                // gives the Double 1.0.
                return (Math.abs(compValue) <= allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs == rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        } else if ("<=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs <= rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs <= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow >= rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs >= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            if (!Double.isNaN(allow)) {
                // The tolerance inverts here: values count as different only when they are more
                // than allow apart, otherwise the difference is returned.
                return (Math.abs(compValue) > allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs != rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        }
        // The following only make sense with integer results:
        // XXX TBD check for non-integer args?
        else if ("+".equals(op)) {
            // Follows Java int arithmetic, so a sum past Integer.MAX_VALUE wraps to a negative
            // number.
            return new Integer(lhs + rhs);
        } else if ("-".equals(op)) {
            return new Integer(lhs - rhs);
        } else if ("*".equals(op)) {
            return new Integer(lhs * rhs);
        } else if ("/".equals(op)) {
            // binaryOperationImpl sends zero divisors to double arithmetic, so this branch is
            // reached only by direct callers of this method.
            if (rhs == 0) {    //返回默认的数据
                return new Integer(Integer.MAX_VALUE);
            } else {
                // Division is done in double, so 7 / 2 gives 3.5 rather than 3.
                return new Double(new Double(lhs) / new Double(rhs));
            }
        } else if ("%".equals(op)) {
            // Java remainder keeps the sign of the left operand: -7 % 3 gives -1.
            return new Integer(lhs % rhs);
        } else if ("^".equals(op)) {
            // Powers always come back as Double, e.g. 2 ^ 3 gives 8.0.
            return new Double(Math.pow(lhs, rhs));
        } else
            throw new InterpreterError("Unimplemented binary int operator:\n" + left + op + right);
    }

    /**
     * Mirrors the Integer routine with long arithmetic; tolerance failures return the long
     * difference widened to a Double.
     */
    static Object longBinaryOperation(Long left, Long right, String op, double allow) {
        long lhs = left;
        long rhs = right;
        long compValue = lhs - rhs;

        if ("<".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs < rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs < rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow > rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs > rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("==".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) <= allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs == rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        } else if ("<=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs <= rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs <= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow >= rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs >= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) > allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs != rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        }
        // The following only make sense with integer results:
        // XXX TBD check for non-integer args?
        else if ("+".equals(op)) {
            // Sums, differences and products wrap on long overflow.
            return new Long(lhs + rhs);
        } else if ("-".equals(op)) {
            return new Long(lhs - rhs);
        } else if ("*".equals(op)) {
            return new Long(lhs * rhs);
        } else if ("/".equals(op)) {
            // Long division yields a Double as for Integer, so 7/2 gives 3.5, not 3.
            return new Double(new Double(lhs) / new Double(rhs));
        } else if ("%".equals(op)) {
            // A zero divisor never gets here from binaryOperationImpl, which routes it to double
            // arithmetic.
            return new Long(lhs % rhs);
        } else if ("^".equals(op)) {
            return new Double(Math.pow(lhs, rhs));
        } else
            throw new InterpreterError("Unimplemented binary long operator:\n" + left + op + right);
    }

    /**
     * Float operands are not routed away on a zero divisor, so / by 0 gives a float Infinity and %
     * by 0 gives NaN.
     */
    static Object floatBinaryOperation(Float left, Float right, String op, double allow)
            throws UtilEvalError {
        float lhs = left;
        float rhs = right;
        // Each tolerance test mixes the float operands with the double allow, so those sums are
        // computed in double precision.
        float compValue = lhs - rhs;
        if ("<".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs < rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs < rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow > rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs > rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("==".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) <= allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs == rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        } else if ("<=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs <= rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs <= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow >= rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs >= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) > allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs != rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        }

        if ("+".equals(op)) {
            return new Float(lhs + rhs);
        } else if ("-".equals(op)) {
            return new Float(lhs - rhs);
        } else if ("*".equals(op)) {
            return new Float(lhs * rhs);
        } else if ("/".equals(op)) {
            return new Float(lhs / rhs);
        } else if ("%".equals(op)) {
            return new Float(lhs % rhs);
        } else if ("^".equals(op)) {
            // Like the other numeric routines, ^ returns a Double even for Float input.
            return new Double(Math.pow(lhs, rhs));
        } else
            throw new InterpreterError("Unimplemented binary float operator:\n" + left + op + right);
    }

    static Object doubleBinaryOperation(Double left, Double right, String op, double allow)
            throws UtilEvalError {
        // Two NaN operands, e.g. two nulls after promotion, give NaN for every operator,
        // comparisons included, rather than a Boolean.
        if (left.isNaN() && right.isNaN()) {
            return Double.NaN;
        }
        // Because promotion turns a null into NaN, this makes null + 5.0 evaluate as 0.0 + 5.0 =
        // 5.0; an earlier Infinity from a division by zero also counts as 0 here.
        if (left.isNaN() || Double.isInfinite(left)) {// NaN or infinity counts as zero
            left = 0.0d;
        }
        if (right.isNaN() || Double.isInfinite(right)) {// NaN or infinity counts as zero
            right = 0.0d;
        }
        double lhs = left;
        double rhs = right;
        double compValue = lhs - rhs;
        // Tolerance handling matches the Integer routine: TRUE when within allow, otherwise lhs -
        // rhs as a Double.
        if ("<".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs < rhs + allow) ?
                        Boolean.TRUE : new Double(compValue);
            } else
                return (lhs < rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow > rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs > rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("==".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) <= allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs == rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        } else if ("<=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs <= rhs + allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs <= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if (">=".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (lhs + allow >= rhs) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs >= rhs) ? Boolean.TRUE : Boolean.FALSE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            if (!Double.isNaN(allow)) {
                return (Math.abs(compValue) > allow) ? Boolean.TRUE : new Double(compValue);
            } else
                return (lhs != rhs) ?
                        Boolean.TRUE : Boolean.FALSE;
        }

        if ("+".equals(op)) {
            // Adding through the decimal strings of the doubles gives 0.1 + 0.2 = 0.3 rather than
            // 0.30000000000000004.
            return new Double((new BigDecimal(lhs + "").add(new BigDecimal(rhs + ""))).doubleValue());
        } else if ("-".equals(op)) {
            return new Double((new BigDecimal(lhs + "").subtract(new BigDecimal(rhs + ""))).doubleValue());
        } else if ("*".equals(op)) {
            return new Double((new BigDecimal(lhs + "").multiply(new BigDecimal(rhs + ""))).doubleValue());
        } else if ("/".equals(op)) {
            // Division and remainder use plain double arithmetic, so 1.0 / 0.0 gives Infinity and
            // 1.0 % 0.0 gives NaN.
            return new Double(lhs / rhs);
        } else if ("%".equals(op)) {
            return new Double(lhs % rhs);
        } else if ("^".equals(op)) {
            return new Double(Math.pow(lhs, rhs));
        } else
            throw new InterpreterError("Unimplemented binary double operator:\n" + left + op + right);
    }

    /**
     * Dates support only comparisons, ordered by Date.compareTo; allow plays no part, and
     * arithmetic operators are rejected.
     */
    static Object dateBinaryOperation(Date left, Date right, String op) {
        if ("<".equals(op)) {
            return left.compareTo(right) >= 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if (">".equals(op)) {
            return left.compareTo(right) <= 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if ("==".equals(op)) {
            return left.compareTo(right) != 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if ("<=".equals(op)) {
            return left.compareTo(right) > 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if (">=".equals(op)) {
            return left.compareTo(right) < 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if ("!=".equals(op) || "<>".equals(op)) {
            return left.compareTo(right) == 0 ? Boolean.FALSE : Boolean.TRUE;
        } else {
            throw new InterpreterError("Unimplemented binary double operator:\n" + left + op + right);
        }
    }

    /**
     * Only logical negation is accepted for booleans.
     */
    static boolean booleanUnaryOperation(Boolean value, String kind) throws UtilEvalError {
        boolean operand = value;
        if ("!".equals(kind)) {
            return !operand;
        } else {
            throw new UtilEvalError("Operator inappropriate for boolean:\n" + kind + value);
        }
    }

    /**
     * Unary + returns the value unchanged; unary - follows Java int negation, so Integer.MIN_VALUE
     * stays negative.
     */
    static int intUnaryOperation(Integer value, String kind) {
        int operand = value;
        if ("+".equals(kind)) {
            return operand;
        } else if ("-".equals(kind)) {
            return -operand;
        } else
            throw new InterpreterError("bad integer unaryOperation:\n" + kind + value);
    }

    static long longUnaryOperation(Long value, String kind) {
        long operand = value;
        if ("+".equals(kind)) {
            return operand;
        } else if ("-".equals(kind)) {
            return -operand;
        } else
            throw new InterpreterError("bad long unaryOperation:\n" + kind + value);
    }

    static float floatUnaryOperation(Float value, String kind) {
        float operand = value;

        if ("+".equals(kind)) {
            return operand;
        } else if ("-".equals(kind)) {
            return -operand;
        } else
            throw new InterpreterError("bad float unaryOperation:\n" + kind + value);
    }

    static double doubleUnaryOperation(Double value, String kind) {
        double operand = value;
        if ("+".equals(kind)) {
            return operand;
        } else if ("-".equals(kind)) {
            return -operand;
        } else
            throw new InterpreterError("bad double unaryOperation:\n" + kind + value);
    }

    /**
     * Normalises both operands so they end with the same wrapper class wherever possible; the
     * order of steps matters because later checks rely on nulls already being NaN and small
     * integer types already being Integer.
     */
    static Object[] promotePrimitives(Object lhs, Object rhs) {
        // Character, Byte and Short become Integer first, so the numeric promotion below only has
        // to rank Double, Float, Long and Integer.
        lhs = promoteToInteger(lhs);
        rhs = promoteToInteger(rhs);

        // Primitive.NULL and null are treated as NaN
        if (lhs == Primitive.NULL || lhs == null) {
            lhs = Double.NaN;
        }

        if (rhs == Primitive.NULL || rhs == null) {
            rhs = Double.NaN;
        }

        // A FreeReportBaseBinding operand counts as the number 0.0 in any operation.
        if (lhs instanceof FreeReportBaseBinding) {
            lhs = 0.0;
        }
        if (rhs instanceof FreeReportBaseBinding) {
            rhs = 0.0;
        }

        // When one side is a Date the other is parsed from its toString text; text that cannot be
        // parsed is replaced by the current time, so the comparison still runs.
        if (lhs instanceof Date || rhs instanceof Date) {
            if (!(lhs instanceof Date)) {
                try {
                    // DateFormat.getInstance() parses with the default locale's short date and
                    // time style.
                    lhs = DateFormat.getInstance().parse(lhs.toString());
                } catch (ParseException e) {
                    FRCoreContext.log(e);
                    lhs = new Date();
                }
            }
            if (!(rhs instanceof Date)) {
                try {
                    rhs = DateFormat.getInstance().parse(rhs.toString());
                } catch (Exception e) {
                    FRCoreContext.log(e);
                    rhs = new Date();
                }
            }
        }
        // do numeric promotion
        if ((lhs instanceof Number) && (rhs instanceof Number)) {
            if (lhs instanceof BigDecimal) {
                lhs = new Double(((BigDecimal) lhs).doubleValue());
            }

            if (rhs instanceof BigDecimal) {
                rhs = new Double(((BigDecimal) rhs).doubleValue());
            }

            if (lhs instanceof BigInteger) {
                lhs = new Double(((BigInteger) lhs).doubleValue());
            }

            if (rhs instanceof BigInteger) {
                rhs = new Double(((BigInteger) rhs).doubleValue());
            }

            Number lnum = (Number) lhs;
            Number rnum = (Number) rhs;
            boolean b;

            // The flag records whether the left side is already the wider type, so only the other
            // side needs converting.
            if (((b = lnum instanceof Double) || rnum instanceof Double)) {
                if (b) {
                    rhs = new Double(rnum.doubleValue());
                } else {
                    lhs = new Double(lnum.doubleValue());
                }
            } else if ((b = lnum instanceof Float) || rnum instanceof Float) {
                if (b) {
                    rhs = new Float(rnum.floatValue());
                } else {
                    lhs = new Float(lnum.floatValue());
                }
            } else if ((b = lnum instanceof Long) || rnum instanceof Long) {
                if (b) {
                    rhs = new Long(rnum.longValue());
                } else {
                    lhs = new Long(lnum.longValue());
                }
            }
        }

        // An empty string paired with a number is replaced by 0.0 and promoted again, so "" + 5
        // evaluates as 0.0 + 5.0 = 5.0.
        if ((("".equals(lhs)) && (rhs instanceof Number))
                || ((lhs instanceof Number) && ("".equals(rhs)))) {
            if (("".equals(lhs))) {
                return promotePrimitives(0d, rhs);
            }
            if (("".equals(rhs))) {
                return promotePrimitives(lhs, 0d);
            }
        } else if (lhs instanceof String || rhs instanceof String) {
            // do string conversion
            lhs = (lhs != Primitive.NULL) ? lhs.toString() : lhs;
            // When one side is a String the other side's text is used, so "Total " + 5 gives
            // "Total 5"; a null side has already become NaN and so reads as "NaN".
            rhs = (rhs != Primitive.NULL) ? rhs.toString() : rhs;
        }

        return new Object[]{lhs, rhs};
    }

    /**
     * Promote Character, Byte and Short wrappers to Integer for numeric
     * operations; other values are returned unchanged.
     */
    static Object promoteToInteger(Object wrapper) {
        // Characters become their code value, so 'A' takes part in arithmetic as 65.
        if (wrapper instanceof Character) {
            return new Integer((char) ((Character) wrapper));
        }
        if (wrapper instanceof Byte || wrapper instanceof Short) {
            return new Integer(((Number) wrapper).intValue());
        }

        return wrapper;
    }

    /**
     * 类型：加减乘除
     */
    public static Object ObjectArrayBinaryOperation(Object left, Object right, String op, double allow)
            throws UtilEvalError {
        // Applies the operator pairwise to two operand lists and returns the results as a plain
        // List, not an ObjectArray.
        ObjectArray lhs = null;
        ObjectArray rhs = null;
        List result = new ArrayList();
        // A single value is wrapped as a one-element array, so a scalar pairs only with the first
        // element of the other side.
        if (left instanceof ObjectArray) {
            lhs = (ObjectArray) left;
        } else {//single
            lhs = new ObjectArray();
            lhs.addValue(left);
        }
        if (right instanceof ObjectArray) {
            rhs = (ObjectArray) right;
        } else {
            rhs = new ObjectArray();
            rhs.addValue(right);
        }
        int lengthl = lhs.length();
        int lenghtr = rhs.length();
        // Unequal lengths are not an error; they are only logged at debug level.
        if (lengthl != lenghtr) {
            log.debug("公式左右两边的值不等");
        }
        // Only indices present on both sides are evaluated, so [1, 2, 3] + 10 gives [11] and the
        // extra elements are dropped.
        if (lengthl >= lenghtr) {
            for (int i = 0; i < lenghtr; i++) {
                Object ol = lhs.getValue(i);
                Object or = rhs.getValue(i);
                // Each pair goes back through binaryOperation with the same non-NaN allow, so
                // nested ObjectArray elements are expanded the same way.
                result.add(binaryOperation(ol, or, op, allow));
            }
        } else {
            for (int i = 0; i < lengthl; i++) {
                Object ol = lhs.getValue(i);
                Object or = rhs.getValue(i);
                result.add(binaryOperation(ol, or, op, allow));
            }
        }
        return result;
    }
}
