/*
 * Plain holder of a category Id and Name, listed inside JobGorups.categorys.
 */
package almetor.ir.bvasete.DB;

public class JobCategory {

    public long Id;
    public String Name;

}
