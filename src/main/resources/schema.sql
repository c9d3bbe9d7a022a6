-- Tables of the workflow reset confirmation and the user account lock, with the rows they need.

create table workflow_reset (
  tran_id varchar2(20) primary key, ref_ser varchar2(10), ref_id varchar2(20),
  confirmed char(1) default 'N', conf_date timestamp, emp_code__aprv varchar2(20));

create table wf_prc_status (
  tran_id varchar2(20), process_id varchar2(20), instance_id varchar2(20), activity_id varchar2(20),
  process_status varchar2(5), status_date timestamp, role_code__init varchar2(20), entity_code__init varchar2(20),
  role_code__perf varchar2(20), entity_code__perf varchar2(20), role_code__perf_act varchar2(20),
  entity_code__perf_act varchar2(20), entity_type__perf_act varchar2(5), obj_name varchar2(40),
  ref_ser varchar2(10), ref_id varchar2(20), status_remarks varchar2(400), seq_id varchar2(10),
  previous_activity varchar2(20), err_status varchar2(5), eval_detail varchar2(400), wf_abort char(1),
  retry_counter varchar2(10), act_start_date timestamp, activity_descr varchar2(200), act_end_date timestamp,
  process_busy char(1), action_info varchar2(400));

create table wf_prc_data (
  tran_id varchar2(20), process_id varchar2(20), instance_id varchar2(20), argument_id varchar2(40),
  argument_value blob, ref_ser varchar2(10), ref_id varchar2(20), argument_value_xml clob);

create table obj_sign_trans (
  tran_id varchar2(20), ref_ser varchar2(10), ref_id varchar2(20), line_no varchar2(5), sign_for varchar2(20),
  role_code__sign varchar2(20), sign_date timestamp, user_id__sign varchar2(20), sign_remarks varchar2(400),
  cert_no varchar2(40), sign_status char(1), title varchar2(60), emp_code varchar2(20), create_date timestamp,
  trans_info blob, role_type varchar2(5), role_entity varchar2(20), entity_code varchar2(20),
  prc_inst__wf varchar2(20), msg_frm_fname varchar2(60), context_1 varchar2(60), context_2 varchar2(60),
  context_3 varchar2(60), rights_char_sign varchar2(20), user_input varchar2(400), obj_name varchar2(40),
  re_auth_opt varchar2(5), sign_reason varchar2(400), trans_info_xml clob);

create table wf_prc_status_reset as select * from wf_prc_status where 1 = 0;
create table wf_prc_data_reset as select * from wf_prc_data where 1 = 0;
create table obj_sign_trans_reset as select * from obj_sign_trans where 1 = 0;

create table transetup (tran_window varchar2(40) primary key, key_string varchar2(60));
create table tran_counter (counter_key varchar2(60) primary key, last_no number(10));
create table messages (msg_no varchar2(10) primary key, msg_str varchar2(200));
create table users (code varchar2(20) primary key, acct_lock char(1) default 'N');

insert into messages values ('VTRESTSC', 'Workflow reset confirmed Successfully');
insert into transetup values ('w_workflow_reset', 'WR{series}######');
