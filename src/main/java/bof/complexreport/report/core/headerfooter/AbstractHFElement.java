/*
 * Gives header/footer elements a public clone built on Object.clone's shallow field copy.
 */
package bof.complexreport.report.core.headerfooter;

public abstract class AbstractHFElement implements HFElement
{

    public Object clone() throws CloneNotSupportedException
    {
        return (AbstractHFElement) super.clone();
    }

}
