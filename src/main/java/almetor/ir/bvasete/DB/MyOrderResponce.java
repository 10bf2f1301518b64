/*
 * Stores responses to the user's orders as ActiveAndroid rows, each linked to an order through
 * MyOrderId, and answers counts and sorted lists per order. ShowAble false hides a response: the
 * list methods return only visible ones, while the count methods differ in whether they include
 * hidden rows. New-response counting uses MyOrders to skip orders that have a LastState or are not
 * active, and MyOrderEventSee, whose rows mark responses already seen. GetMyProfileEvent sums that
 * count over every order.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "MyOrderResponce", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyOrderResponce extends Model {

    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    @Column(name = "MyOrderId")
    public long MyOrderId;

    @Column(name = "NiceName")
    public String NiceName;

    @Column(name = "Description")
    public String Description;

    @Column(name = "ProfileId")
    public Long ProfileId;

    @Column(name = "Fee")
    public long Fee;

    @Column(name = "TelePhone")
    public String TelePhone;

    @Column(name = "Mobile")
    public String Mobile;

    @Column(name = "IsRead")
    public Boolean IsRead = false ;


    @Column(name = "FindComplateProfile")
    public int FindComplateProfile = 10  ;

    @Column(name = "MyRatings")
    public Float MyRatings = (float) 0 ;

    @Column(name = "Jensiat_Id")
    public int Jensiat_Id = -1  ;

    @Column(name = "ShowAble")
    public Boolean ShowAble = true;

    public static  int  GetMyOrderResponceCount(long Id)
    {
        // Counts every response to the order, hidden ones included.
        List<MyOrderResponce> list = new Select().from(MyOrderResponce.class).where("MyOrderId = ?" , Id  ).execute();
        if(list==null)
            return 0;
        return list.size();
    }


    public static  int  GetMyOrderResponceRemoveCount(long Id)
    {
        // Counts only hidden responses, so the number of visible responses is
        // GetMyOrderResponceCount minus this.
        List<MyOrderResponce> list = new Select().from(MyOrderResponce.class).where("ShowAble = ?",false).where("MyOrderId = ?" , Id  ).execute();
        if(list==null)
            return 0;
        return list.size();
    }


    public static  int  GetMyOrderResponceNewCount(long Id)
    {
        //اگر درخواست غیر فعال شده است تعداد پاسخها صفر شود
        MyOrders mo =   MyOrders.GetMyOrderByID(Id);

        // When the order row is missing, these checks are skipped and the responses are still
        // counted.
        if(mo != null)
        {
            // Any non-empty LastState yields 0, whatever IsActive holds.
            if(mo.LastState != null && mo.LastState.length() > 0)
                    return 0;

            // Unboxing a null IsActive throws, and the catch turns that into 0, so only an order
            // stored with IsActive true reaches the count.
            try
            {
            if(!mo.IsActive)
                return 0;
            }
            catch(Exception e)
            {
                return 0;
            }

        }



        //پاسخهایی که هنوز دیده نشده اند را میشماریم
        int RowCount = 0;

        List<MyOrderResponce> responces = new Select().from(MyOrderResponce.class).where("MyOrderId = ?" , Id  ).execute();

        for (MyOrderResponce item : responces

                ) {

            // Runs one lookup per response, and a response counts as new when no MyOrderEventSee
            // row has its id. Example: responses 5, 6 and 7, with an event row for 5, give 2.
            MyOrderEventSee o = new Select().from(MyOrderEventSee.class).where("id = ?",item.id).executeSingle();

            if(o==null)
                RowCount++;
        }




        return RowCount;

    }

    public static  int  GetMyProfileEvent()
    {
        int RowCount = 0;

        for (MyOrders item : MyOrders.GetMyOrders()

                ) {

            // Each order adds its own new count, so orders filtered out above add 0.
            RowCount += GetMyOrderResponceNewCount(item.id);

        }

        return RowCount;
    }


    public static MyOrderResponce getById(long  id)
    {
        return new Select().from(MyOrderResponce.class).where("id = ?",id).executeSingle();
    }

    public static List<MyOrderResponce>  GetMyOrderResponce(long Id)
    {
        // Returns visible responses only, lowest Fee first.
        return new Select().from(MyOrderResponce.class).where("ShowAble = ?",true).where("MyOrderId = ?" , Id  ).orderBy("Fee").execute();
    }

    public static List<MyOrderResponce>  GetMyOrderReadResponce(long Id)
    {
        return new Select().from(MyOrderResponce.class).where("ShowAble = ?",true).where("MyOrderId = ?" , Id  ).where("IsRead = ?",true).orderBy("Fee").execute();
    }


    public static  List<MyOrderResponce>   GetMyOrderResponceByRate(long Id)
    {
        // Sorts by MyRatings, highest first.
        return  new Select().from(MyOrderResponce.class).where("ShowAble = ?",true).where("MyOrderId = ?" , Id  ).orderBy("MyRatings DESC").execute();
    }

    public static  List<MyOrderResponce>   GetMyOrderResponceByProfile(long Id) {
        // Sorts by FindComplateProfile, highest first; new objects default to 10.
        return new Select().from(MyOrderResponce.class).where("ShowAble = ?",true).where("MyOrderId = ?", Id).orderBy("FindComplateProfile DESC").execute();
    }

    public static  int GetMyOrderResponceReadCount(long Id) {

        // Unlike the list methods, this count also includes read responses that are hidden.
        return new Select().from(MyOrderResponce.class).where("MyOrderId = ?", Id).where("IsRead = ?", true).execute().size();

    }
}
