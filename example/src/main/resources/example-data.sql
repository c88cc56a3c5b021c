-- departments 1 Head Office > 2 Sales, 3 Engineering > 4 Development
insert into ec_org_department (name, parentDepartmentId, levels, orders, principal, state) values
 ('Head Office',0,1,1,1,1), ('Sales',1,2,1,null,1), ('Engineering',1,2,2,2,1), ('Development',3,3,1,3,1);
insert into ec_org_DepartmentDetails (id) select id from ec_org_department;
-- persons 1 alice (Head Office), 2 bob (Engineering), 3 carol (Development, a Developer)
insert into ec_org_person (name, logName, logPass, state) values ('Alice','alice','pw',1),
 ('Bob','bob','pw',1), ('Carol','carol','pw',1);
insert into ec_org_PersonConnDepartment values (1,1,1,1), (2,3,1,1), (3,4,1,1);
-- roles 1 Manager > 2 Developer
insert into ec_org_role (name, parentRoleId, type, state) values ('Manager',0,'mgmt',1), ('Developer',1,'tech',1);
insert into ec_org_PersonConnRole values (1,1,1), (3,2,1);
-- one menu (order 1): Reports, Settings (Engineering only: +{<+D:3>})
insert into ec_function_tree (name, parentNodeId, orders, state, treeId, authorityScript) values
 ('Menu',-1,1,1,1,null), ('Reports',1,1,1,1,null), ('Settings',1,2,1,1,'+{<+D:3>}');
