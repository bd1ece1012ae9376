-- STAND-IN sample data for the local run and the tests.

insert into is_ac_plant (plant_id, plant_name, url_base, url_base_cross) values
  (1, 'SSO', 'http://localhost:8080/intserv/', 'http://localhost:8080/intserv/cross/');

insert into fs_user (user_id, user_name, real_name) values (7, 'clerk7', 'Clerk Seven');
insert into fs_user (user_id, user_name, real_name) values (8, 'clerk8', 'Clerk Eight');
insert into is_ac_plant (plant_id, plant_name, url_base, url_base_cross) values
  (2, 'Portal', 'http://localhost:8080/intserv/', 'http://localhost:8080/intserv/cross/');

insert into t_company_organ (organ_id, abbr_name) values ('0001', 'Head Office');

-- user categories: 102 staff, 104 personal; 101 is checked by the business platform (plant 101)
insert into is_ac_user_cate (user_cate, cate_name, verify_plant_id) values (102, 'staff', null);
insert into is_ac_user_cate (user_cate, cate_name, verify_plant_id) values (104, 'personal', null);
insert into is_ac_user_cate (user_cate, cate_name, verify_plant_id) values (101, 'business staff', 101);

-- password policies, one a category (sys_no); times in days, failure_time in minutes
insert into is_bank_password_config (sys_no, change_time, maximum, complexity, error_times, session_time, encryption, failure_time)
  values ('102', 90, 20, '2', 3, 30, 1, 30);
insert into is_bank_password_config (sys_no, change_time, maximum, complexity, error_times, session_time, encryption, failure_time)
  values ('104', 180, 16, '1', 5, 20, 1, 60);
insert into is_bank_password_config (sys_no, change_time, maximum, complexity, error_times, session_time, encryption, failure_time)
  values ('101', 90, 20, '2', 3, 30, 1, 30);

-- sample users: the password is stored as the clients send it
insert into is_ac_user (user_id, user_name, password, real_name, user_cate, organ_id, pwd_change)
  values (1, 'admin', 'secret', 'Administrator', 102, '0001', sysdate);
insert into is_ac_user (user_id, user_name, password, real_name, user_cate, organ_id, pwd_change, pwd_need_change)
  values (2, 'visitor', 'secret', 'Visitor', 104, '0001', sysdate, 'Y');

-- roles and the module tree of plant 1
insert into is_ac_module (module_id, parent_id, module_name, url, view_order, is_leaf, plant_id) values (10, 0, 'System', null, 1, 'N', 1);
insert into is_ac_module (module_id, parent_id, module_name, url, view_order, is_leaf, plant_id) values (11, 10, 'Users', '/user.do', 1, 'Y', 1);
insert into is_ac_module_url (module_id, url) values (11, '/user.do');
insert into is_ac_role_module (role_id, module_id) values (1, 11);
insert into is_ac_user_role (user_id, role_id) values (1, 1);

-- plant 101: the business platform, whose password check (ExtUserAccessServlet) runs here
insert into is_ac_plant (plant_id, plant_name, url_base, url_base_cross) values
  (101, 'Business', 'http://localhost:8080/intserv/', null);
-- plant 13: the voice platform, whose stand-in is mapped by stubs/override-web.xml
insert into is_ac_plant (plant_id, plant_name, url_base, url_base_cross) values
  (13, 'Voice', 'http://localhost:8080/intserv/', null);

-- the business platform's staff (StaffUserAccess)
create table stub_staff (
  staff_id     number(12) primary key,
  staff_code   varchar2(30),
  real_name    varchar2(100),
  password     varchar2(100),
  need_change  char(1) default 'N'
);
insert into stub_staff (staff_id, staff_code, real_name, password) values (5001, 'S5001', 'Teller', 'secret');
insert into is_ac_user (user_id, user_name, password, real_name, user_cate, organ_id, raw_staff_id, pwd_change)
  values (3, 'teller', null, 'Teller', 101, '0001', 5001, sysdate);
