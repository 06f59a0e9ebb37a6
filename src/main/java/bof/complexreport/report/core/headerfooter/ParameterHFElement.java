package bof.complexreport.report.core.headerfooter;

import bof.complexreport.report.parameter.Parameter;

/**
 * <p>
 * 参数值作为页眉页脚的内容
 * </p>
 */
public class ParameterHFElement extends TextHFElement
{
    private Parameter parameter = null;

    public ParameterHFElement()
    {
        super();
    }

    public Parameter getParameter()
    {
        return parameter;
    }

    public void setParameter(Parameter parameter)
    {
        this.parameter = parameter;
    }

    /**
     * The parameter's value as text; a missing value shows as an empty string. Without a
     * parameter the plain text is used.
     */
    public String getText()
    {
        if (parameter == null)
        {
            return super.getText();
        }
        // With a parameter set, its value always replaces the plain text; a null value gives ""
        // rather than "null".
        return parameter.getValue() == null ? "" : parameter.getValue().toString();
    }
}
