/*
 * Stores responses locally, each linked to an order through OrderId. Orders.GetOrderById decides
 * whether that order still exists. GetMyResponce hides responses whose order is gone.
 * GetLastMyResponce and GetPostLastMyOrder delete such rows while they search.
 * GetOpenMyResponceCount skips them when counting. Other queries filter by order, id or send
 * state. NextId hands out local ids above the current maximum.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "MyResponce", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyResponce extends Model {

    /**
     * Unique with REPLACE, so saving a response whose id is already stored overwrites the old row.
     */
    @Column(name = "id", index = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public long id;


    @Column(name = "OrderId") public long OrderId;
    @Column(name = "Fee") public long Fee;
    @Column(name = "Description") public String Description;
    /**
     * These flags start as null, not false. A row filtered on IsRead = true or IsRead = false will
     * not match while the field is still null.
     */
    @Column(name = "IsActive") public Boolean IsActive=null;
    @Column(name = "IsRead") public Boolean IsRead=null;
    @Column(name = "IsRecoverdCoin") public Boolean IsRecoverdCoin=null;
    @Column(name = "Status") public Boolean Status=null;

    /**
     * Defaults to true. Only rows saved with false are returned by getNorSendResponce.
     */
    @Column(name = "DoSend") public Boolean DoSend=true;
    @Column(name = "InstagramLink") public String InstagramLink ="";
    @Column(name = "Nemonekar1") public String Nemonekar1 ="";
    @Column(name = "Nemonekar2") public String Nemonekar2 ="";
    @Column(name = "Nemonekar3") public String Nemonekar3 ="";


    /**
     * Reads the highest id and adds one. For example, stored ids 3 and 7 give 8, and an empty
     * table gives 1.
     */
    public static long NextId(){
        MyResponce responce =  new Select().from(MyResponce.class)
                .orderBy("id DESC")
                .executeSingle();
        if (responce!=null){
            return responce.id +1 ;
        }
        return 1;

    }

    public static List<MyResponce> getThisOrderResponce(long orderid) {
        return new Select().from(MyResponce.class).where("OrderId = ?",orderid).orderBy("id DESC").execute();
    }
    /**
     * The same query as the line above, but it returns only the highest-id response for the order,
     * or null.
     */
    public static MyResponce getlastOrderResponce(long orderid) {
        return new Select().from(MyResponce.class).where("OrderId = ?",orderid).orderBy("id DESC").executeSingle();
    }

    public static MyResponce getMyResponceById(long id){
        return new Select().from(MyResponce.class)
                .where("id = ?",id)
                .executeSingle();
    }

    public static List<MyResponce> getNorSendResponce(){
        return new Select().from(MyResponce.class).where("DoSend = ?",false).execute();
    }
    /**
     * Loads every row and counts it, including rows whose order no longer exists.
     */
    public static int MyResponceCount(){
        return new Select().from(MyResponce.class).execute().size();
    }

    /**
     * After its first loop, it takes the highest-id row. If that row's order is missing, it
     * deletes the row and calls itself again. This repeats until the newest row has an existing
     * order, or the table is empty and it returns null.
     */
    public static MyResponce GetLastMyResponce(){
        List<MyResponce> all = GetMyResponce();
        if (all != null) {
            for (MyResponce R: all         ) {
                if (Orders.GetOrderById(R.OrderId) == null ){
                    R.delete();
                }
            }
        }
        MyResponce m = new Select().from(MyResponce.class).orderBy("id DESC").executeSingle();
        if (m!=null){
            if (Orders.GetOrderById(m.OrderId) != null ){
                return m;
            }else{
                m.delete();
                return GetLastMyResponce();
            }
        }
        return m;
    }

    /**
     * Finds the response just below the latest valid one. For example, with ids 9 (valid), 8
     * (order gone) and 5 (valid), it deletes 8, and the recursive call returns 5. It returns null
     * when there is no latest row or no lower-id row.
     */
    public static MyResponce GetPostLastMyOrder(){
        MyResponce m = GetLastMyResponce();
        if (m!=null){
            MyResponce P = new Select().from(MyResponce.class).where("id < ?",m.id).orderBy("id DESC").executeSingle();
            if (P!=null){
                if (Orders.GetOrderById(P.OrderId) != null ){
                    return P;
                }else{
                    P.delete();
                    return GetPostLastMyOrder();
                }
            }
            return P;
        }
        return m;

    }


    /**
     * Returns responses newest first, leaving out those whose order is missing. It returns null
     * instead of an empty list, so callers must check for null.
     */
    public static List<MyResponce> GetMyResponce(){
        List<MyResponce> mr =  new Select().from(MyResponce.class).orderBy("id DESC").execute();
        List<MyResponce> ListMyResponce = new ArrayList<>();
        for (MyResponce m : mr) {
            if (Orders.GetOrderById(m.OrderId)==null){//پیام ایی که با سفارشی که قبلا پاک شده در دیتابیس پیدا نشود دیگر نمایش داده نشود
            }else{
                ListMyResponce.add(m);
            }
        }
        if (ListMyResponce.size()>0)
            return ListMyResponce;

        return null;
    }


    /**
     * Counts rows whose IsRead is true and whose order still exists. Rows whose IsRead is still
     * null are not counted.
     */
    public static int GetOpenMyResponceCount(){
        List<MyResponce> mr =  new Select().from(MyResponce.class).where("IsRead = ?",true).orderBy("id DESC").execute();
        List<MyResponce> ListMyResponce = new ArrayList<>();
        for (MyResponce m : mr) {
            if (Orders.GetOrderById(m.OrderId)!=null) {
                ListMyResponce.add(m);
            }
        }
        return ListMyResponce.size();
    }
}
