/*
 * Round-trips a SceneConfigSyncInf that holds two scenes and two scene groups, each with three
 * nested entries. The test then asserts that the decoded copy equals the original. The structure
 * is built by hand, then encode, getDataPack, setDataPack and decode run in that order across two
 * separate instances.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.pojo.AssociatedSceneData;
import com.garritia.slife.net.pojo.SceneActionData;
import com.garritia.slife.net.pojo.SceneData;
import com.garritia.slife.net.pojo.SceneGroupData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestSceneConfigSyncInf
{
    private short id;
    private short appId;
    private String gGwMac;

    @Before
    public void setUp() throws Exception
    {
        id = 10;
        appId = 101;
        gGwMac = "00002089848FD97F";
    }

    @After
    public void tearDown() throws Exception
    {
    }

    @Test
    public final void testGetDataPack()
    {
        SceneConfigSyncInf a1 = new SceneConfigSyncInf();
        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);
        //场景信息
        SceneData sceneData = new SceneData();
        sceneData.setSceneAlias("测试场景1");
        sceneData.setSceneIconId((short) 1);
        sceneData.setSceneId((short) 1);
        SceneActionData sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 1);
        sceneActionData.setsDelayTime(100);
        sceneData.addScenarioActionData(sceneActionData);

        sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 2);
        sceneActionData.setsDelayTime(200);
        sceneData.addScenarioActionData(sceneActionData);

        sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 3);
        sceneActionData.setsDelayTime(300);
        sceneData.addScenarioActionData(sceneActionData);

        a1.addScenarioData(sceneData);

        // This second scene repeats the first one's values exactly. The test therefore does not
        // check that scenes with different values stay distinct, but it does exercise decoding
        // more than one scene.
        sceneData = new SceneData();
        sceneData.setSceneAlias("测试场景1");
        sceneData.setSceneIconId((short) 1);
        sceneData.setSceneId((short) 1);
        sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 1);
        sceneActionData.setsDelayTime(100);
        sceneData.addScenarioActionData(sceneActionData);

        sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 2);
        sceneActionData.setsDelayTime(200);
        sceneData.addScenarioActionData(sceneActionData);

        sceneActionData = new SceneActionData();
        sceneActionData.setsActionId((short) 3);
        sceneActionData.setsDelayTime(300);
        sceneData.addScenarioActionData(sceneActionData);

        a1.addScenarioData(sceneData);
        //场景组信息
        SceneGroupData sceneGroupData = new SceneGroupData();
        sceneGroupData.setsGroupAlias("测试场景组1");
        sceneGroupData.setsGroupIconId((short) 1);
        sceneGroupData.setsGroupId((short) 1);
        AssociatedSceneData associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 1);
        associatedSceneData.setsDelayTime(100);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 2);
        associatedSceneData.setsDelayTime(200);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 3);
        associatedSceneData.setsDelayTime(300);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        a1.addScenarioGroupData(sceneGroupData);

        // An exact copy of the previous group's values, so the decoder has to read two groups
        // back.
        sceneGroupData = new SceneGroupData();
        sceneGroupData.setsGroupAlias("测试场景组1");
        sceneGroupData.setsGroupIconId((short) 1);
        sceneGroupData.setsGroupId((short) 1);
        associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 1);
        associatedSceneData.setsDelayTime(100);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 2);
        associatedSceneData.setsDelayTime(200);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        associatedSceneData = new AssociatedSceneData();
        associatedSceneData.setsId((short) 3);
        associatedSceneData.setsDelayTime(300);
        sceneGroupData.addAssociatedScenarioData(associatedSceneData);
        a1.addScenarioGroupData(sceneGroupData);
        try
        {
            // a1 supplies the bytes, and a2 is rebuilt only from them, so every field a2 ends up
            // with passes through the encoded form.
            a1.encode();
            byte[] data = a1.getDataPack();
            SceneConfigSyncInf a2 = new SceneConfigSyncInf();
            a2.setDataPack(data);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            // Passes only if SceneConfigSyncInf.equals treats the decoded copy as a match, nested
            // lists included.
            Assert.assertEquals(a1, a2);
        }
        catch (Exception e)
        {
            // The exception is caught so it shows up as a failure carrying its message.
            e.printStackTrace();
            Assert.fail("Error: " + e.getMessage());
        }

    }
}
