package almetor.ir.bvasete.custom.code;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the service's dates, "yyyy-MM-dd HH:mm" in local time, the format G.DATEObject reads.
 * Longer values such as "2017-05-13 14:30:05.123" are read up to the minute.
 */
public class CustomDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(p.getText());
        } catch (ParseException e) {
            throw new IOException(e);
        }
    }
}
