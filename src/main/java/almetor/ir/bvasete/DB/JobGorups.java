/*
 * Plain holder of a group Id, a Name and its list of JobCategory entries.
 */
package almetor.ir.bvasete.DB;

import java.util.List;

public class JobGorups {

    public long Id;

    public String Name;

    public List<JobCategory> categorys;
}
