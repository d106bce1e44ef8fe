/*
 * Feeds JSON bodies through XiaomiAccountHelper.parseResponse, the path a 200 answer takes, and
 * checks the fields each model fills or the error code a bad body gives. parse() wraps the text in
 * a 200 response, builds its JSON map first, then hands both to the parser together with the model
 * class. Bad bodies must fail with an IKscError carrying a code for each kind of fault.
 */
package cn.sybedor.android.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.model.kcloud.ContactHistorys;
import cn.sybedor.android.sdk.model.kcloud.ContactPortraitStub;
import cn.sybedor.android.sdk.model.kcloud.DeletedContacts;
import cn.sybedor.android.sdk.model.kcloud.ServerContacts;
import cn.sybedor.android.sdk.model.kcloud.SimpleContacts;
import cn.sybedor.android.sdk.model.kcloud.TimeMachine;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each data model read from the JSON body its parser expects, through the SDK's response parser.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest
{
	private static <T extends IKscData> T parse(String json, Class<T> type) throws Exception
	{
		KscHttpResponse rsp = new KscHttpResponse(new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "")),
				json.replace('\'', '"').getBytes("UTF-8"));
		return XiaomiAccountHelper.parseResponse(rsp, XiaomiAccountHelper.parseJsonMap(rsp), type);
	}

	@Test
	public void eachModelParsesItsJson() throws Exception
	{
		// Two entries with the same path give a single list item.
		assertEquals("[/a]", parse("{'files':[{'path':'/a'},{'path':'/a'}]}", FileArray.class).getList().toString());
		// 1700000000000 exceeds the int range, so updateDate must be read as a long.
		ArticleFile article = parse("{'articles':[{'articleId':7,'title':'t','updateDate':1700000000000}]}", Articles.class).getList().get(0);
		assertEquals(7, article.getArticleId());
		assertEquals(1700000000000L, article.getUpdateDate());
		assertEquals("ok", parse("{'msg':'ok'}", ResultMsg.class).msg);
		assertEquals(10026, parse("{'error_code':10026,'error':'e','error_text':'t'}", ErrorMsg.class).errCode);
		// The phone entries nested under detail are reached through getContactData("phone").
		ServerContacts contacts = parse("{'contacts':[{'serverId':'s1','version':3,'detail':{'phone':{'data':[{'number':'123'}]}}}],"
				+ "'latest_version':'9'}", ServerContacts.class);
		assertEquals("9", contacts.latestVersion);
		assertEquals("123", contacts.getContacts().get(0).getContactData("phone").get(0).getValue("number"));
		SimpleContacts simple = parse("{'simpleContacts':[{'serverId':'s','version':2,'deleted':true}],'latest_version':'5'}", SimpleContacts.class);
		// latest_version in the JSON fills the field lastest_version.
		assertEquals("5 true 2", simple.lastest_version + " " + simple.simpleContacts.get(0).deleted + " " + simple.simpleContacts.get(0).version);
		// createTime in the JSON fills deleteTime, and a version given as the string '1' is
		// accepted.
		assertEquals(5L, parse("{'deleteContacts':[{'serverId':'s','version':'1','createTime':5}]}", DeletedContacts.class)
				.getDeleteContacts().get(0).deleteTime);
		// ContactHistorys only has to parse without error.
		parse("{'contactHistorys':[{'serverId':'h'}]}", ContactHistorys.class);
		assertEquals(1700000000000L, parse("{'records':[{'deviceId':'d','beginTime':1700000000000}]}", TimeMachine.class).histories.get(0).beginTime);
		assertEquals("c", parse("{'sign':'s','callback':'c','stub':'x'}", ContactPortraitStub.class).callback);
		SybedorFile folder = parse("{'path':'/p','is_dir':true,'contents':[{'path':'/p/a.jpg','bytes':12}]}", SybedorFile.class);
		assertEquals(12L, folder.contents.get(0).size);
	}

	private static int errorOf(String json, Class<? extends IKscData> type)
	{
		try
		{
			parse(json, type);
			fail(json);
		}
		catch(Exception e)
		{
			// fail() throws an AssertionError, which this catch does not take. Any parse failure
			// that is not an IKscError makes the cast throw and fails the test.
			return ((IKscError) e).getErrorCode();
		}
		return 0;
	}

	@Test
	public void badBodiesGiveTheirCodes()
	{
		// 501001 means malformed JSON. 501003 means well-formed JSON lacking what the model needs,
		// such as an array root, an empty object, a missing title or a missing serverId. 500007 is
		// for the abstract base class, and 403999 for an error body without error_code.
		assertEquals(501001, errorOf("{bad", ResultMsg.class));
		assertEquals(501003, errorOf("[1]", ResultMsg.class));
		assertEquals(501003, errorOf("{}", ResultMsg.class));
		assertEquals(500007, errorOf("{'a':1}", AbsKscData.class));
		assertEquals(501003, errorOf("{'a':1}", Articles.class));
		assertEquals(501003, errorOf("{'articles':[{'articleId':7,'updateDate':5}]}", Articles.class));
		assertEquals(501003, errorOf("{'simpleContacts':[{'version':2}]}", SimpleContacts.class));
		assertEquals(403999, errorOf("{'error':'e'}", ErrorMsg.class));
	}
}
