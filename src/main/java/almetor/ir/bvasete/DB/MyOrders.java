/*
 * Stores the user's own orders as ActiveAndroid rows keyed by a unique id. It offers id
 * allocation, sorted and filtered listings, and neighbour lookups by id. GetNotSendMyOrders picks
 * up rows marked DoSend false. ModifyDate defaults to the creation time and drives the four-day
 * age filter. MyOrderResponce reads orders here through GetMyOrderByID and GetMyOrders.
 */
package almetor.ir.bvasete.DB;

import almetor.ir.bvasete.custom.code.CustomDateDeserializer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Table(name = "MyOrders", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyOrders extends Model {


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
    public long WorkCategoryId;

    @Column(name = "OrderId")
    public long OrderId = -1;

    @Column(name = "IsActive")
    public Boolean IsActive = null ;

    @Column(name = "Status")
    public Boolean Status = null ;

    @Column(name = "IsForce")
    public Boolean IsForce = false ;

    @Column(name = "LastState")
    public String LastState;

    @Column(name = "Area_Id")
    public long Area_Id;

    @Column(name = "Longitude")
    public double Longitude ;

    @Column(name = "Latitude")
    public double Latitude ;

    @Column(name = "Image1")
    public String Image1;
    @Column(name = "Image2")
    public String Image2;
    @Column(name = "Image3")
    public String Image3;

    @Column(name = "ModifyDate")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date ModifyDate = new Date();

    @Column(name = "DoSend")
    public Boolean DoSend = true ;

    public static long NextId()
    {

        // Returns the highest stored id plus one: with ids 3 and 7 the result is 8, and an empty
        // table gives 1.
        MyOrders LM = new Select().from(MyOrders.class).orderBy("id DESC").executeSingle();

        if(LM!=null)
            return LM.id + 1;
        else
            return 1;
    }

    public static int MyOrderCount()
    {
        return new Select().from(MyOrders.class).execute().size();
    }


    public static List<MyOrders> GetMyOrders()
    {

            // ActiveAndroid stores booleans as integers, so IsActive DESC puts active orders
            // first, then inactive ones, then nulls, since SQLite sorts null lowest. Within that,
            // rows are ordered by LastState ascending, then by newest id first, then by
            // ModifyDate.
            return new Select().from(MyOrders.class).orderBy("IsActive DESC , LastState , id DESC , ModifyDate").execute();
    }

    public static List<MyOrders> GetNotSendMyOrders()
    {

        // Returns only rows stored with DoSend false; the default of true keeps new objects out.
        return new Select().from(MyOrders.class).where("DoSend = ?" , false).execute();
    }


    //سفارشاتی که بیش از چهار روز از تاریخشان گذشته است
    public static List<MyOrders> GetOldMyOrders()
    {


       Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Example: run at noon on day 10, the cutoff is noon on day 6.
        c.add(Calendar.DATE,-4) ;
        Date pastDate = c.getTime();

        // ModifyDate is stored as epoch milliseconds, so the cutoff is passed as a long to compare
        // the same kind of value.
        return new Select().from(MyOrders.class).where("ModifyDate < ?",pastDate.getTime()).execute();
    }



    public static MyOrders GetLastMyOrder()
    {


        // Returns the order with the highest id, or null when the table is empty.
        return new Select().from(MyOrders.class).orderBy(" id DESC ").executeSingle();
    }

    public static MyOrders GetPostLastMyOrder()
    {


        MyOrders LM = GetLastMyOrder();

        // Returns the row with the next lower id, that is the second highest, or null when there
        // is no order or only one.
        if(LM!=null)
            return new Select().from(MyOrders.class).where("id < ?" , LM.id ).orderBy("id DESC").executeSingle();
        else
            return LM;


    }


    public static  MyOrders GetMyOrderByID(long Id)
    {
        // Returns null when no order has this id.
        return  new Select().from(MyOrders.class).where("id = ?" , Id  ).executeSingle();
    }

}
