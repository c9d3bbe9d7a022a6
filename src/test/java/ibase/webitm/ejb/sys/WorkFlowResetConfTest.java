/*
 * Tests confirmation of workflow reset document R1, whose ref_ser and ref_id are S-DSP and D001.
 * setUp gives R1 two status rows, one data row and one signature row, plus status row S9 of
 * document D002. The tests check four things: confirm moves R1's rows into the _reset tables under
 * new ids and marks R1 confirmed; a missing key string returns an error and moves nothing; on the
 * caller's connection the commit is left to the caller; and generateTranId takes the window's key
 * string, else GENERAL's.
 */
package ibase.webitm.ejb.sys;

import static ibase.webitm.ejb.sys.TestDb.rows;
import static ibase.webitm.ejb.sys.TestDb.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorkFlowResetConfTest
{
	/**
	 * One text of seven counts followed by confirmed: the three _reset tables, the three live
	 * tables, then R1's confirmed flag. Before confirming it reads 000311N: no reset rows, three
	 * status rows (SP1, SP2, S9), one data row and one signature row. After confirming it reads
	 * 211100Y: two status rows, one data row and one signature row moved, only S9 left, and
	 * confirmed Y.
	 */
	private static final String MOVED = "select (select count(*) from wf_prc_status_reset) || (select count(*) from wf_prc_data_reset)"
			+ " || (select count(*) from obj_sign_trans_reset) || (select count(*) from wf_prc_status)"
			+ " || (select count(*) from wf_prc_data) || (select count(*) from obj_sign_trans) || confirmed"
			+ " from workflow_reset where tran_id = 'R1'";

	private Connection db;
	private final WorkFlowResetConf bean = new WorkFlowResetConf();

	@BeforeEach
	void setUp() throws Exception
	{
		db = TestDb.fresh();
		update(db, "insert into workflow_reset (tran_id, ref_ser, ref_id) values ('R1', 'S-DSP', 'D001')");
		for (String process : new String[] { "P1", "P2" })
		{
			// A fixed status_date lets the moved rows' date be compared as text.
			update(db, "insert into wf_prc_status (tran_id, process_id, ref_ser, ref_id, status_date)"
					+ " values (?, ?, 'S-DSP', 'D001', timestamp '2026-01-02 03:04:05')", "S" + process, process);
		}
		update(db, "insert into wf_prc_status (tran_id, process_id, ref_ser, ref_id) values ('S9', 'P9', 'S-DSP', 'D002')");
		// argument_value is bound as bytes and argument_value_xml as text, so both kinds of column
		// are moved and compared.
		update(db, "insert into wf_prc_data (tran_id, process_id, argument_id, argument_value, ref_ser, ref_id, argument_value_xml)"
				+ " values ('A1', 'P1', 'ARG', ?, 'S-DSP', 'D001', ?)", "value".getBytes(), "<arg>1</arg>");
		update(db, "insert into obj_sign_trans (tran_id, ref_ser, ref_id, line_no, sign_reason, trans_info, trans_info_xml)"
				+ " values ('O1', 'S-DSP', 'D001', '1', 'ok', ?, ?)", "info".getBytes(), "<sign>1</sign>");
	}

	@Test
	void confirmMovesTheDocumentsRowsAndCommits() throws Exception
	{
		// xtraParams carries loginCode E0001, which is expected later in emp_code__aprv.
		assertEquals("Workflow reset confirmed Successfully", bean.confirm("R1", "loginCode=E0001~enterprise=ENT1", ""));

		// A second connection sees only committed data, so these checks show that confirm
		// committed.
		try (Connection other = TestDb.open())
		{
			assertEquals(List.of("P1|S-DSP|D001|2026-01-02 03:04:05", "P2|S-DSP|D001|2026-01-02 03:04:05"), rows(other,
					"select process_id, ref_ser, ref_id, status_date from wf_prc_status_reset order by process_id"));
			assertEquals(List.of("P1|ARG|value|S-DSP|D001|<arg>1</arg>"), rows(other, "select process_id, argument_id,"
					+ " argument_value, ref_ser, ref_id, argument_value_xml from wf_prc_data_reset"));
			assertEquals(List.of("S-DSP|D001|1|ok|info|<sign>1</sign>"), rows(other, "select ref_ser, ref_id, line_no,"
					+ " sign_reason, trans_info, trans_info_xml from obj_sign_trans_reset"));
			List<String> ids = rows(other, "select tran_id from wf_prc_status_reset union all select tran_id from"
					+ " wf_prc_data_reset union all select tran_id from obj_sign_trans_reset");
			// Four moved rows get four distinct ids, each WR, then the series S-DSP, then six
			// digits.
			assertEquals(4, new HashSet<>(ids).size());
			assertTrue(ids.stream().allMatch(id -> id.matches("WRS-DSP\\d{6}")), ids.toString());
			// Only S9, of document D002, stays in the live tables.
			assertEquals(List.of("S9"), rows(other, "select tran_id from wf_prc_status union all select tran_id from"
					+ " wf_prc_data union all select tran_id from obj_sign_trans"));
			assertEquals(List.of("Y|E0001"), rows(other, "select confirmed, emp_code__aprv from workflow_reset"));
			assertNotNull(rows(other, "select conf_date from workflow_reset").get(0));
		}
	}

	@Test
	void confirmWithoutKeyStringReturnsTheErrorAndRollsBack() throws Exception
	{
		// With transetup emptied there is no key string to make the ids.
		update(db, "delete from transetup");

		assertTrue(bean.confirm("R1", "loginCode=E0001", "").contains("ERROR"));
		// The counts still equal setUp's 000311N, so nothing was moved or marked.
		assertEquals(List.of("000311N"), rows(db, MOVED));
	}

	@Test
	void confirmOnTheCallersConnectionLeavesTheCommitToIt() throws Exception
	{
		// With auto-commit off, the four-argument confirm runs on this connection. Its changes are
		// visible here before any commit, and the rollback takes all of them back.
		db.setAutoCommit(false);

		assertEquals("Workflow reset confirmed Successfully", bean.confirm("R1", "loginCode=E0001", "", db));
		assertEquals(List.of("211100Y"), rows(db, MOVED));
		db.rollback();
		assertEquals(List.of("000311N"), rows(db, MOVED));
	}

	@Test
	void generateTranIdTakesTheWindowsKeyStringElseGeneral() throws Exception
	{
		update(db, "insert into transetup values ('GENERAL', 'G{ref_id}-###')");

		// The key string of w_workflow_reset gives WRS-DSP and a counter that goes from 1 to 2 for
		// the same key. w_other has no row of its own, so GENERAL's G{ref_id}-### gives G, D001, -
		// and counter 1 padded to three digits.
		assertEquals("WRS-DSP000001", bean.generateTranId("w_workflow_reset", "S-DSP", "D001", db));
		assertEquals("WRS-DSP000002", bean.generateTranId("w_workflow_reset", "S-DSP", "D001", db));
		assertEquals("GD001-001", bean.generateTranId("w_other", "S-DSP", "D001", db));
	}
}
