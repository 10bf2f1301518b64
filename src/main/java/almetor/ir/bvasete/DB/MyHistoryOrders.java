/*
 * Holds a saved copy of an order's fields as ActiveAndroid rows and reads one back. The fields
 * include subject, time strings, category, area, location and up to three images. The defaults
 * mark unset values: -1 for category and area, 0 for coordinates, null for IsActive and Status,
 * and false for IsForce.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "MyHistoryOrders", id = "_id")
public class MyHistoryOrders extends Model {

    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    @Column(name = "Subject")
    public String Subject;

    @Column(name = "Description")
    public String Description;

    @Column(name = "StringStartTime")
    public String StringStartTime;

    @Column(name = "StringEndtime")
    public String StringEndtime;

    @Column(name = "WorkCategoryId")
    public long WorkCategoryId = -1;

    @Column(name = "IsActive")
    public Boolean IsActive = null ;

    @Column(name = "Status")
    public Boolean Status = null ;

    @Column(name = "IsForce")
    public Boolean IsForce = false ;



    @Column(name = "Area_Id")
    public long Area_Id = -1 ;

    @Column(name = "Longitude")
    public double Longitude = 0 ;

    @Column(name = "Latitude")
    public double Latitude = 0 ;



    @Column(name = "Image1")
    public String Image1;
    @Column(name = "Image2")
    public String Image2;
    @Column(name = "Image3")
    public String Image3;


    public static    MyHistoryOrders getHistory()
    {
        // Returns the first row the query yields, with no filter or order, or null when the table
        // is empty.
        return new Select().from(MyHistoryOrders.class).executeSingle();
    }

}
