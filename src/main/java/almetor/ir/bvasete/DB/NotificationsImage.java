/*
 * Holds one row of image strings for five notification kinds, with an _S, _M and _L field for each
 * kind. Jackson can fill the row from JSON and ignores unknown properties. getImages reads a row
 * back without a filter.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Table(name = "NotificationsImage", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationsImage extends Model {

    /**
     * Unique with REPLACE, so saving again under the same id overwrites the stored row.
     */
    @Column(name = "id", index = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public long id;


    /**
     * None of the string fields has an initializer, so each stays null until assigned or present
     * in the JSON.
     */
    @Column(name = "GetNewResponceForMyOrder_S") public String GetNewResponceForMyOrder_S;
    @Column(name = "GetNewResponceForMyOrder_M") public String GetNewResponceForMyOrder_M;
    @Column(name = "GetNewResponceForMyOrder_L") public String GetNewResponceForMyOrder_L;

    @Column(name = "NewMyJobCustomer_S") public String NewMyJobCustomer_S;
    @Column(name = "NewMyJobCustomer_M") public String NewMyJobCustomer_M;
    @Column(name = "NewMyJobCustomer_L") public String NewMyJobCustomer_L;

    @Column(name = "ShowEnerji_S") public String ShowEnerji_S;
    @Column(name = "ShowEnerji_M") public String ShowEnerji_M;
    @Column(name = "ShowEnerji_L") public String ShowEnerji_L;

    @Column(name = "Support_S") public String Support_S;
    @Column(name = "Support_M") public String Support_M;
    @Column(name = "Support_L") public String Support_L;


    @Column(name = "message_S") public String message_S;
    @Column(name = "message_M") public String message_M;
    @Column(name = "message_L") public String message_L;



    /**
     * Returns the first row of the unfiltered query, or null when nothing has been stored; callers
     * must handle null.
     */
    public static NotificationsImage getImages(){
        return new Select().from(NotificationsImage.class).executeSingle();
    }

}
