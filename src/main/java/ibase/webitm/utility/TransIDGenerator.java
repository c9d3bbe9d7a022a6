package ibase.webitm.utility;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Makes transaction ids from a key string such as "WR{series}{ref_id}#####": {series} stands for
 * the series, {name} for the value of that name in the Detail1 of xmlValues, and the run of '#'
 * for the next number of the counter of what stands before and after it, zero-padded to its
 * width. The counter lives in table tran_counter on the caller's connection, so a rollback takes
 * the number back.
 */
public class TransIDGenerator
{
	/**
	 * Only word characters count as a name.
	 */
	private static final Pattern NAME = Pattern.compile("\\{(\\w+)\\}");
	private static final Pattern NUMBER = Pattern.compile("#+");
	private final Map<String, String> values = new HashMap<>();

	public TransIDGenerator(String xmlValues, String userId, String dbName) throws ITMException
	{
		try
		{
			NodeList detail = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xmlValues))).getElementsByTagName("Detail1");
			for (Node n = detail.getLength() > 0 ? detail.item(0).getFirstChild() : null; n != null; n = n.getNextSibling())
			{
				values.put(n.getNodeName(), n.getTextContent().trim());
			}
		}
		catch (Exception e)
		{
			throw new ITMException(e);
		}
	}

	/**
	 * A new id for field keyCol of series, or a text holding "ERROR" when the key string can make
	 * none.
	 */
	public String generateTranSeqID(String series, String keyCol, String keyString, Connection conn) throws ITMException
	{
		if (keyString == null || !NUMBER.matcher(keyString).find())
		{
			return "ERROR: key string [" + keyString + "] has no # for the number of " + keyCol + " in series [" + series + "]";
		}
		Matcher name = NAME.matcher(keyString.trim());
		StringBuilder key = new StringBuilder();
		while (name.find())
		{
			// {series} always takes the series argument, even if Detail1 has a series child;
			// unknown names become empty.
			String value = "series".equals(name.group(1)) ? series : values.get(name.group(1));
			name.appendReplacement(key, Matcher.quoteReplacement(value == null ? "" : value.trim()));
		}
		name.appendTail(key);
		Matcher number = NUMBER.matcher(key);
		// The counter key is the whole substituted string with its '#' run: "WR{series}#####" for
		// series S-DSP counts under "WRS-DSP#####".
		number.find();
		// for update holds the row until the caller's transaction ends, so other callers wait for
		// their number.
		try (PreparedStatement sel = conn.prepareStatement("select last_no from tran_counter where counter_key = ? for update"))
		{
			sel.setString(1, key.toString());
			int next = 1;
			try (ResultSet rs = sel.executeQuery())
			{
				if (rs.next())
				{
					next = rs.getInt(1) + 1;
				}
			}
			// A missing row starts the counter at 1 with an insert.
			String sql = next > 1 ? "update tran_counter set last_no = ? where counter_key = ?"
					: "insert into tran_counter (last_no, counter_key) values (?, ?)";
			try (PreparedStatement upd = conn.prepareStatement(sql))
			{
				upd.setInt(1, next);
				upd.setString(2, key.toString());
				upd.executeUpdate();
			}
			// The number is padded to the run's width but never cut: 100000 in a five-# run gives
			// six digits.
			return key.substring(0, number.start()) + String.format("%0" + (number.end() - number.start()) + "d", next)
					+ key.substring(number.end());
		}
		catch (Exception e)
		{
			throw new ITMException(e);
		}
	}
}
