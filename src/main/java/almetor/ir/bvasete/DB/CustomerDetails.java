/*
 * Plain data holder for one customer's profile, contact, rating and order details, with no
 * database mapping; other code fills and reads its public fields.
 */
package almetor.ir.bvasete.DB;

import java.util.List;

public class CustomerDetails {
    public long Id;

    public String NiceName;

    public String Description;

    public String Nemonekar1;
    public String Nemonekar2;
    public String Nemonekar3;

    public String TelePhone;
    public String Mobile;
    public long Fee;
    public String Resume;
    public String FullName;

    public long ProfileId;

    public String AboutMe;
    public String TelegtamLink;
    public String InstagramLink;

    public String meWhenJob;
    public String meWhenDontJob;

    public Boolean IsRead;
    public long MyRatings;

    public String LastRequestState;

    public long OrderId;

    /**
     * Rating entries for this customer, each a CustomerRatelist pairing an Id with a Count.
     */
    public List<CustomerRatelist> ratelist ;
}
