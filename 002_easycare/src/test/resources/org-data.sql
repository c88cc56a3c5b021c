-- departments 1 HQ > 2 Sales, 3 Tech (> 4 Dev, 5 QA), 6 Support
insert into ec_org_department (name, parentDepartmentId, levels, orders, principal, state) values
 ('HQ',0,1,1,1,1), ('Sales',1,2,1,2,1), ('Tech',1,2,2,null,1), ('Dev',3,3,1,3,1), ('QA',3,3,2,null,1),
 ('Support',1,2,3,null,1);
insert into ec_org_DepartmentDetails (id) select id from ec_org_department;
-- persons 1 alice, 2 bob, 3 carol, 4 dave (no password), 5 eve (in no department)
insert into ec_org_person (name, logName, logPass, state) values ('Alice','alice','pw1',1),
 ('Bob','bob','pw2',1), ('Carol','carol','pw3',1), ('Dave','dave',null,1), ('Eve','eve','pw5',1);
insert into ec_org_personDetails (id, lastLogIP) select id, 'ip' || id from ec_org_person;
insert into ec_org_PersonConnDepartment values (1,1,1,1), (2,2,1,1), (3,4,1,1), (4,4,2,1), (1,2,2,1);
insert into ec_org_group (name, principal, state) values ('Admins',1,1), ('Users',null,1);
insert into ec_org_PersonConnGroup values (1,1,1), (2,2,1), (3,2,1);
-- roles 1 Manager > 2 Lead > 3 Developer
insert into ec_org_role (name, parentRoleId, type, state) values ('Manager',0,'mgmt',1),
 ('Lead',1,'tech',1), ('Developer',2,'tech',1);
insert into ec_org_PersonConnRole values (1,1,1), (3,2,1), (4,3,1);
insert into ec_org_post (name, departmentId, state) values ('Sales Manager',2,1), ('Engineer',4,1),
 ('Tester',5,1);
insert into ec_org_PersonConnPost values (2,1,1), (3,2,1), (4,2,1);
insert into ec_authority (authorityKey, ruleScript, state) values ('menu.admin','+{<+D:1>}-{<+P:3>}',1);
-- menu trees with orders 1, 2 and 5; node 5 is for bob only
insert into ec_function_tree (name, parentNodeId, orders, state, treeId, authorityScript) values
 ('A',-1,1,1,1,null), ('B',-1,2,1,2,null), ('C',-1,5,1,3,null), ('B1',2,1,1,2,null),
 ('B2',2,2,1,2,'+{<+P:2>}'), ('C1',3,1,1,3,null);
