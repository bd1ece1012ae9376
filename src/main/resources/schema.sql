-- Tables and sequences that the code's SQL uses (Oracle; the stand-in runs it on H2 in Oracle mode).

create table is_ac_plant (
  plant_id        number(6) primary key,
  plant_name      varchar2(100),
  url_base        varchar2(200),
  url_base_cross  varchar2(200)
);

create table t_company_organ (
  organ_id   varchar2(20) primary key,
  abbr_name  varchar2(100)
);

create table is_ac_user_cate (
  user_cate        number(6) primary key,
  cate_name        varchar2(100),
  verify_plant_id  number(6)
);

create table is_ac_user (
  user_id            number(10) primary key,
  user_name          varchar2(50) not null unique,
  password           varchar2(100),
  real_name          varchar2(100),
  certi_code         varchar2(30),
  user_cate          number(6),
  head_id            number(10),
  organ_id           varchar2(20),
  dept_code          varchar2(20),
  raw_staff_id       number(12),
  raw_staff_code     varchar2(30),
  disabled           char(1) default 'N',
  pwd_need_change    char(1) default 'N',
  is_first_login     number(1) default 0,
  is_locked          char(1) default 'N',
  fail_times         number(4) default 0,
  encryption         number(4),
  locked_type        varchar2(10),
  locked_time        date,
  pwd_change         date,
  latest_login_time  date,
  expiry_date        date,
  fcd                date,
  fcu                number(10),
  lcd                date,
  lcu                number(10)
);

create table is_ac_session (
  session_id  number(12) primary key,
  plant_id    number(6),
  user_id     number(10),
  auth_token  varchar2(64),
  plant_sid   varchar2(100),
  login_ip    varchar2(50),
  login_time  date
);
create sequence s_is_ac_session;

-- cross-plant tokens: a wink lets the session's user into the destination plant
create table is_ac_session_wink (
  wink_token    varchar2(64) primary key,
  session_id    number(12),
  dst_plant_id  number(6),
  create_time   date
);

create table is_ac_user_trace (
  trace_id      number(12) primary key,
  user_id       number(10),
  oper_type     number(4),
  result        number(4),
  succ_desc     varchar2(200),
  fail_desc     varchar2(200),
  plant_id      number(6),
  ip_addr       varchar2(50),
  oper_user_id  number(10),
  trace_time    date
);
create sequence s_is_ac_user_trace;

create table is_ac_feedback (
  feedback_id  number(12) primary key,
  user_id      number(10),
  feed_type    number(4),
  feed_desc    varchar2(2000),
  feed_time    date
);
create sequence s_is_ac_feedback;

create table is_ac_user_role (
  user_id  number(10),
  role_id  number(10),
  primary key (user_id, role_id)
);

create table is_ac_module (
  module_id    number(10) primary key,
  parent_id    number(10),
  module_name  varchar2(100),
  url          varchar2(200),
  view_order   number(6),
  is_leaf      char(1),
  plant_id     number(6)
);

create table is_ac_role_module (
  role_id    number(10),
  module_id  number(10),
  primary key (role_id, module_id)
);

create table is_ac_module_url (
  module_id  number(10),
  url        varchar2(200)
);

create table is_bank_password_config (
  sys_no        varchar2(10) primary key,
  change_time   number(6),
  maximum       number(6),
  complexity    varchar2(20),
  error_times   number(4),
  session_time  number(6),
  encryption    number(4),
  failure_time  number(6)
);

-- the clerks that RecLock names
create table fs_user (
  user_id    number(10) primary key,
  user_name  varchar2(50),
  real_name  varchar2(100)
);

create table is_pageview (
  pageview_id  number(12) primary key,
  plant_id     number(6),
  page_url     varchar2(200),
  view_count   number(10),
  store_time   date
);
create sequence s_is_pageview;
