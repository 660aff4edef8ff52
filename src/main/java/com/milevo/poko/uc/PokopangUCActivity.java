/*
 * An activity that inherits all behaviour from PokopangChinaActivity and adds no members.
 */
package com.milevo.poko.uc;

import com.milevo.poko.PokopangChinaActivity;

public class PokopangUCActivity extends PokopangChinaActivity
{
}
