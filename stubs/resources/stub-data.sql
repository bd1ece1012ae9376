-- STAND-IN sample data for the local run and the tests.

insert into is_ac_plant (plant_id, plant_name, url_base, url_base_cross) values
  (1, 'SSO', 'http://localhost:8080/intserv/', 'http://localhost:8080/intserv/cross/');

insert into fs_user (user_id, user_name, real_name) values (7, 'clerk7', 'Clerk Seven');
insert into fs_user (user_id, user_name, real_name) values (8, 'clerk8', 'Clerk Eight');
