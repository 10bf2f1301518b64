package almetor.ir.bvasete.custom.code;

/**
 * One price given to an order, as the order's owner reads it.
 */
public class ResponseViewModel {
    public long Id;
    public long ProfileId;
    public long Fee;
    public float MyRatings;
    public String Description;
    public Boolean IsRead;
    public int Jensiat_Id;
}
