package com.siemens.simaris.curves.core.model.impl;

import com.siemens.simaris.curves.core.model.CurvesFactory;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.Project;
import com.siemens.simaris.curves.ui.model.LineColor;

import java.util.Date;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class CurvesFactoryImpl implements CurvesFactory {
    /**
     * Creates the default factory implementation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static CurvesFactory init() {
        try {
            return new CurvesFactoryImpl();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return new CurvesFactoryImpl();
        }
    }

    @Override
    public Project createProject() {
        Project project = createProjectGen();
    	
        // Set some default values.
		project.setUser(System.getProperty("user.name", ""));
		
		long now = new Date().getTime();
		project.setCreated(new Date(now));
		project.setChanged(new Date(now));
		project.setVersion("3.0");

		return project;
    }

	public Project createProjectGen() {
		return new ProjectImpl();
	}

	public EObjectItem createEObjectItemGen() {
		return new EObjectItemImpl();
	}

	@Override
	public Mark createMark() {
		Mark mark = createMarkGen();
		mark.setRgb(LineColor.MARK_COLOR.getRGB());
		return mark;
	}

	public Mark createMarkGen() {
		return new MarkImpl();
	}

	@Override
	public EObjectItem createEObjectItem() {
		return new EObjectItemImpl();
	}

} //CurvesFactoryImpl
